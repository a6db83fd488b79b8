/*
 * Screen offering a choice between binding and registering, logging an analytics event on load and
 * on each choice. Bind opens BindingActivity and closes this screen, and register shows a tip
 * dialog. Back, by button or key, finishes the screen with a slide-out animation. The activity
 * registers with HstActivityManager on create and is finished through it on destroy.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.RegisterTipDialog;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.wbtech.ums.UmsAgent;

public class LoginSuccessActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnBinding, btnRegister, btnBack;
    private RegisterTipDialog registerTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.setSceernOrient(this, R.layout.activity_login_success);
        HstActivityManager.getInstance().addActivity(LoginSuccessActivity.this);
        initView();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HstActivityManager.getInstance().finishActivity(LoginSuccessActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first BACK event is consumed; repeats fall through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishSelf();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        btnBack = findViewById(R.id.btn_back);
        btnBinding = findViewById(R.id.btn_binding);
        btnRegister = findViewById(R.id.btn_register);
    }

    private void initData() {
        btnBack.setOnClickListener(this);
        btnBinding.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        // The dialog is created once and reused for every register tap.
        registerTipDialog = new RegisterTipDialog(this, R.style.inputRoomPasswordDialog);
        UmsAgent.onEvent(this,"bind_choose_load");

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finishSelf();

        } else if (id == R.id.btn_binding) {
            UmsAgent.onEvent(this,"bind_choose_bind");
            startBindingActivity();

        } else if (id == R.id.btn_register) {
            UmsAgent.onEvent(this,"bind_choose_register");
            registerTipDialog.show();
        }
    }

    private void finishSelf() {
        finish();
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }
    private void startBindingActivity(){
        Intent bindingIntent = new Intent(this, BindingActivity.class);
        startActivity(bindingIntent);

        overridePendingTransition(R.anim.activity_translate6,R.anim.activity_translate5);
        // Finishing after startActivity removes this screen from the back stack, so going back
        // from binding does not return here.
        finish();

    }
}
