/*
 * Confirms a completed account binding and leads on to the room list. On creation it registers
 * with HstActivityManager, sets up the button, and rewrites the tip text by replacing its "xxx"
 * placeholder with the localized name of the login type that the binding flow left in GlobalData.
 * Tapping the button opens RoomListActivity and finishes this screen.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.LoginResponse;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.wbtech.ums.UmsAgent;

public class BindingSuccessActivity extends AppCompatActivity implements View.OnClickListener {
    //ui
    private TextView tvTip;
    private Button btnIKnow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.setSceernOrient(this,R.layout.activity_binding_success);
        HstActivityManager.getInstance().addActivity(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from HstActivityManager, matching the addActivity call in onCreate.
        HstActivityManager.getInstance().finishActivity(this);
    }

    private void initView() {
        tvTip = findViewById(R.id.tv_tip);
        btnIKnow = findViewById(R.id.btn_i_know);
    }

    private void initData() {
        btnIKnow.setOnClickListener(this);
        setTipWithLoginType();
        UmsAgent.onEvent(this,"bind_ok_load");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_i_know) {
            clickIKnow();
        }
    }

    private void clickIKnow() {
        // Finishing after starting RoomListActivity keeps this confirmation screen out of the back
        // stack.
        startActivity(new Intent(this, RoomListActivity.class));
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
        finish();
    }

    private void setTipWithLoginType() {
        LoginResponse bindingLoginResponse = GlobalData.getBindingLoginResponse();
        // With no saved login or no type, the tip keeps its layout text, and the placeholder is
        // not replaced.
        if (bindingLoginResponse == null || bindingLoginResponse.getType() == null) {
            return ;
        }
        // A type outside the four cases below leaves this empty, so "xxx" is removed and nothing
        // is put in its place.
        String loginTypeText = "";
        if (bindingLoginResponse.getType() == LoginResponse.LoginType.QQ) {
            loginTypeText = getString(R.string.qq);
        } else if (bindingLoginResponse.getType() == LoginResponse.LoginType.WeChat) {
            loginTypeText = getString(R.string.wechat);
        } else if (bindingLoginResponse.getType() == LoginResponse.LoginType.EMail) {
            loginTypeText = getString(R.string.email);
        } else if (bindingLoginResponse.getType() == LoginResponse.LoginType.Phone) {
            loginTypeText = getString(R.string.phone);
        }
        String tipText = tvTip.getText().toString();
        // Every "xxx" in the tip is replaced; for example, with type QQ, a tip containing "xxx"
        // once shows the R.string.qq text in that spot.
        tipText = tipText.replace("xxx",loginTypeText);
        tvTip.setText(tipText);
    }
}
