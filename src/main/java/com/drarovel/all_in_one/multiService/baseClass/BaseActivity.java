/*
 * Common parent activity that adds nothing to AppCompatActivity.
 */
package com.drarovel.all_in_one.multiService.baseClass;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
