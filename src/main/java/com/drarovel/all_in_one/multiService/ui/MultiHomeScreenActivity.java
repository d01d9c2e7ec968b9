package com.drarovel.all_in_one.multiService.ui;

import android.os.Bundle;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;

/**
 * The multi-service home screen; the address screen opens it with LAT and LNG.
 */
public class MultiHomeScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_home);
    }
}
