/*
 * Shows an AppCompat screen whose whole content is the activity_base_toolbar layout, set once when
 * the activity is created.
 */
package com.caldedex.android.daliandong;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseToolbarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_toolbar);
    }

}
