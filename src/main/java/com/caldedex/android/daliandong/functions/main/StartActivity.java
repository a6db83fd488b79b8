/*
 * Launch router. On creation it opens the main screen when UserCenter reports a login and the
 * login screen otherwise. It then finishes at once, so back never returns here.
 */
package com.caldedex.android.daliandong.functions.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.caldedex.android.daliandong.functions.login.LoginTileTileActivity;
import com.caldedex.android.daliandong.utils.UserCenter;

public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (UserCenter.get().isLogin()) {
            startActivity(new Intent(StartActivity.this, MainTileActivity.class));
        } else {
            startActivity(new Intent(StartActivity.this, LoginTileTileActivity.class));
        }
        finish();
    }
}
