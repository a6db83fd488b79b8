/*
 * Builds a phone-number form with two buttons: one requests a verification code for the number,
 * the other registers with the number and the code. Both buttons share one click handler that
 * checks the phone first. Each request gets a ResultCallback that posts back to the UI thread.
 * Only the register callback closes the page on success, and either request shows a toast on
 * failure.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 手机号注册：获取短信验证码，再用手机号和验证码注册，成功后返回
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText edtTxtPhone;

    private EditText edtTxtVerifyCode;

    private Button btnGetVerifyCode;

    private Button btnRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        edtTxtPhone = new EditText(this);
        edtTxtPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        edtTxtPhone.setHint(R.string.phone);
        btnGetVerifyCode = new Button(this);
        btnGetVerifyCode.setText(android.R.string.ok);
        edtTxtVerifyCode = new EditText(this);
        edtTxtVerifyCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        btnRegister = new Button(this);
        btnRegister.setText(android.R.string.ok);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(edtTxtPhone, params);
        root.addView(btnGetVerifyCode, params);
        root.addView(edtTxtVerifyCode, params);
        root.addView(btnRegister, params);
        setContentView(root);
        btnGetVerifyCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone check runs for both buttons, so neither request is sent with an empty number.
        String phone = edtTxtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.shortToast(R.string.checkInput);
            return;
        }
        if (v == btnGetVerifyCode) {
            new HttpRequest(this).getVerifyCodeRequest(new ResultCallback(false), phone);
        } else if (v == btnRegister) {
            // The verification code is required only for registering.
            String verifyCode = edtTxtVerifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtils.shortToast(R.string.checkInput);
                return;
            }
            new HttpRequest(this).registerRequest(new ResultCallback(true), phone, verifyCode);
        }
    }

    /**
     * 请求结果回到主线程处理：注册成功后关闭本页，失败提示
     */
    private class ResultCallback implements HttpCallback {
        /**
         * False for the code request, so a successful request leaves the page open for typing the
         * code.
         */
        private final boolean finishOnSuccess;

        ResultCallback(boolean finishOnSuccess) {
            this.finishOnSuccess = finishOnSuccess;
        }

        @Override
        public void success(Call call, Response response) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips finish when the page is already closing.
                    if (finishOnSuccess && !isFinishing()) {
                        finish();
                    }
                }
            });
        }

        @Override
        public void fail(Call call, final int errorCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // HTTP_REQUEST_FAIL_NET selects the network message; any other code selects
                    // the generic error.
                    ToastUtils.shortToast(errorCode == HttpRequest.HTTP_REQUEST_FAIL_NET
                            ? R.string.netError : R.string.uknowError);
                }
            });
        }
    }
}
