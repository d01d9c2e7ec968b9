/*
 * Sets only its title on creation, on top of whatever BaseActivity does.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.os.Bundle;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;

/**
 * The main screen that a signed-in user reaches.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_main);
    }
}
