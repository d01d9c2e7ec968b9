package com.drarovel.all_in_one.taxi.activities;

import android.app.Activity;
import android.os.Bundle;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;

/**
 * The login screen.
 */
public class LoginActivity extends BaseActivity {
    /** The open login screen, so that a later screen can close it once signed in. */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setTitle(R.string.title_login);
    }
}
