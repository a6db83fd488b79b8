/*
 * Links the account of a user who signs in with a username and password to an external login (QQ,
 * WeChat, email or phone) that GlobalData already holds, by running three HTTP requests in a
 * chain. Tapping the binding button shows a blocking progress dialog and sends a password login.
 * Each HttpCallback stores its parsed result in GlobalData and posts a message code to a Handler,
 * which starts the next request on the main thread: login, then current user info, then the bind
 * call with the user id, openid, token and a numeric type. A bind success opens
 * BindingSuccessActivity and closes this screen; a 400 login failure marks the password field, and
 * other failures dismiss the dialog and show a toast.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.CurrentUserInfo;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.HttpLoginInfo;
import com.drabefen.fastmeetingcloud.domain.LoginResponse;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.NetUtil;
import com.drabefen.fastmeetingcloud.util.NetworkXML;
import com.drabefen.fastmeetingcloud.util.SystemUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.wbtech.ums.UmsAgent;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

public class BindingActivity extends AppCompatActivity implements View.OnClickListener,TextWatcher{
    private static final String TAG = "BindingActivity";
    /**
     * Message codes posted by the HTTP callbacks to mHandler; each one selects one step in
     * UIHanlder.handleMessage.
     */
    private static final int MSG_LOGIN_SUCCESS      = 1;
    private static final int MSG_PASSWORD_ERR       = 2;
    private static final int MSG_USER_INFO          = 3;
    private static final int MSG_BINDING_SUCCESS    = 4;
    private static final int MSG_UNKNOW_ERR         = 5;
    // btn
    private Button btnBack,btnBinding,btnForget;
    // edittext
    private TextInputLayout tilPwd;
    private TextInputEditText edtUsername,edtPassword;
    // progressdialog
    private ProgressDialog mPgDialog;
    // handler
    private UIHanlder mHandler = new UIHanlder(this);
    // http callback
    private HttpCallback loginCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String responseStr = response.body().string();
                HttpLoginInfo loginInfo = new Gson().fromJson(responseStr,HttpLoginInfo.class);
                GlobalData.setHttpLoginInfo(loginInfo);
                mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_UNKNOW_ERR);
            }
        }
        @Override
        public void fail(Call call, int errType) {
            // A 400 reply is taken as wrong credentials and shown on the password field; any other
            // error type gives the generic toast.
            if (errType == HttpRequest.HTTP_REQUEST_FAIL_400) {
                mHandler.sendEmptyMessage(MSG_PASSWORD_ERR);
            } else {
                mHandler.sendEmptyMessage(MSG_UNKNOW_ERR);
            }
        }
    };
    /**
     * Second step: stores the nested user info from the CurrentUserInfo reply in GlobalData, and
     * doBinding reads it back from there.
     */
    private HttpCallback userInfoCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String responseStr = response.body().string();
                CurrentUserInfo userInfo = new Gson().fromJson(responseStr,CurrentUserInfo.class);
                GlobalData.setCurrentUserInfo(userInfo.getUserInfo());
                mHandler.sendEmptyMessage(MSG_USER_INFO);
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_UNKNOW_ERR);
            }
        }

        @Override
        public void fail(Call call, int errType) {
            mHandler.sendEmptyMessage(MSG_UNKNOW_ERR);
        }
    };
    /**
     * Last step: the body is not read, so any success reply counts as a completed binding.
     */
    private HttpCallback bindingCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            mHandler.sendEmptyMessage(MSG_BINDING_SUCCESS);
        }

        @Override
        public void fail(Call call, int errType) {
            mHandler.sendEmptyMessage(MSG_UNKNOW_ERR);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.setSceernOrient(this,R.layout.activity_binding);
        HstActivityManager.getInstance().addActivity(this);
        // initView must run after the layout is applied above, since its findViewById calls look
        // up views in it, and initData needs the views initView found.
        initView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled (repeat count 0), so holding the key does not call
        // finishSelf again; it closes with the same animation as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishSelf();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is created in initData, so it exists by the time of any destroy after
        // onCreate; dismissing it keeps it from staying attached to a window that is going away.
        mPgDialog.dismiss();
        HstActivityManager.getInstance().finishActivity(this);
    }

    private void initView() {
        btnBack = findViewById(R.id.btn_back);
        btnBinding = findViewById(R.id.btn_binding);
        btnForget = findViewById(R.id.btn_forget_password_account);
        tilPwd = findViewById(R.id.til_password);
        edtUsername = findViewById(R.id.edtTxt_account);
        edtPassword = findViewById(R.id.edtTxt_password);
    }

    private void initData() {
        btnBack.setOnClickListener(this);
        btnForget.setOnClickListener(this);
        btnBinding.setOnClickListener(this);
        // Both fields share one watcher, so editing either one recomputes the binding button
        // state.
        edtUsername.addTextChangedListener(this);
        edtPassword.addTextChangedListener(this);
        // ProgressDialog
        mPgDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot close it while a request in the chain is still
        // pending.
        mPgDialog.setCancelable(false);
        mPgDialog.setMessage(getString(R.string.doing_binding));
        UmsAgent.onEvent(this,"bind_load");
    }
    /*
        implement OnClickListener Method
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finishSelf();
                break;
            case R.id.btn_binding:
                UmsAgent.onEvent(this,"bind_bind");
                SystemUtils.hideSoftInput(this,view);
                // The dialog is shown before requestLogin, which dismisses it again itself when
                // there is no network.
                mPgDialog.show();
                requestLogin();
                break;
            case R.id.btn_forget_password_account:
                UmsAgent.onEvent(this,"bind_forget");
                forgetPwdAccount();
                break;
            default:
                break;
        }
    }

    private void forgetPwdAccount() {
        try {
            // Opens the find-account URL from NetworkXML in any app that handles ACTION_VIEW; if
            // none is installed, the user sees a toast saying there is no browser.
            Uri fgUri = Uri.parse(NetworkXML.getFindAccountUrl(this));
            startActivity(new Intent(Intent.ACTION_VIEW, fgUri));
        } catch(ActivityNotFoundException ex) {
            LogUtil.e(TAG, ex);
            ToastUtils.shortToast(R.string.has_no_browser);
        }
    }

    private void finishSelf() {
        finish();
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }

    /*
        implement TextWatch Method
     */

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any edit clears the error that doPasswordError put on the password field.
        tilPwd.setError("");
        // The binding button is enabled when both fields hold at least one character and is
        // disabled otherwise.
        boolean hasText = edtUsername.length() >= 1 && edtPassword.length() >= 1;
        if (hasText) {
            btnBinding.setEnabled(true);
        } else {
            btnBinding.setEnabled(false);
        }
    }

    /*
        请求登录信息
     */
    private void requestLogin() {
        // With no network, the dialog shown by onClick is closed here and no request is sent.
        if (!NetUtil.isNetworkAvailable(this)) {
            mPgDialog.dismiss();
            ToastUtils.shortToast(R.string.netError);
            return ;
        }
        String userName = edtUsername.getText().toString();
        String password = edtPassword.getText().toString();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            return ;
        }
        HttpRequest httpRequest = new HttpRequest(this);
        // The reply goes to loginCallback, which starts the rest of the chain.
        httpRequest.loginRequest(userName,password,"password",loginCallback);
    }

    /**
     * UI handler
     */
    private static class UIHanlder extends Handler {
        private WeakReference<BindingActivity> weakReference;
        public UIHanlder(BindingActivity activity) {
            weakReference = new WeakReference<BindingActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            BindingActivity activity = weakReference.get();
            switch (msg.what) {
                case MSG_LOGIN_SUCCESS:
                    doLoginSuccess();
                    break;
                case MSG_PASSWORD_ERR:
                    doPasswordError();
                    break;
                case MSG_USER_INFO:
                    doBinding();
                    break;
                case MSG_BINDING_SUCCESS:
                    doBindingSuccess();
                    break;
                case MSG_UNKNOW_ERR:
                    doUnknowErr();
                    break;
            }
        }

        private void doLoginSuccess() {
            BindingActivity activity = weakReference.get();
            HttpRequest httpRequest = new HttpRequest(activity);
            // Requests the current user info and passes userInfoCallback, which moves the chain on
            // to MSG_USER_INFO.
            httpRequest.getCurrentUserInfoRequest(activity.userInfoCallback);
        }

        private void doPasswordError() {
            BindingActivity activity = weakReference.get();
            String errText = activity.getString(R.string.checkInput);
            activity.tilPwd.setError(errText);
            activity.mPgDialog.dismiss();
        }

        /**
         * Combines the user info saved by the previous step with the external login that
         * GlobalData.getBindingLoginResponse returns; if either is missing, the generic error is
         * shown instead.
         */
        private void doBinding() {
            CurrentUserInfo userInfo = GlobalData.getCurrentUserInfo();
            LoginResponse loginResponse = GlobalData.getBindingLoginResponse();
            if (userInfo == null || loginResponse == null ) {
                doUnknowErr();
                return ;
            }
            BindingActivity activity = weakReference.get();
            String userId = userInfo.getUserId();
            String openid = loginResponse.getOpenId();
            String accessToken = loginResponse.getToken();
            // Maps the login type to the numeric code the bind request sends: QQ 4, WeChat 3,
            // EMail 2, Phone 1. Any other value, including a null type, leaves -1, which fails the
            // check below.
            int type = -1;
            if (loginResponse.getType() == LoginResponse.LoginType.QQ) {
                type = 4;
            } else if (loginResponse.getType() == LoginResponse.LoginType.WeChat) {
                type = 3;
            } else if (loginResponse.getType() == LoginResponse.LoginType.EMail) {
                type = 2;
            } else if (loginResponse.getType() == LoginResponse.LoginType.Phone) {
                type = 1;
            }
            // All four values must be present; otherwise the bind request is not sent and the
            // dialog is dismissed with the generic toast.
            if (TextUtils.isEmpty(userId)
                    ||TextUtils.isEmpty(openid)
                    ||TextUtils.isEmpty(accessToken)
                    ||type == -1) {
                doUnknowErr();
                return ;
            }
            HttpRequest httpRequest = new HttpRequest(activity);
            httpRequest.bindingAccount(userId,openid,accessToken,type,activity.bindingCallback);
        }

        private void doBindingSuccess() {
            BindingActivity activity = weakReference.get();
            // Opens the success screen and finishes this one, so back from the success screen does
            // not return to the binding form.
            activity.startActivity(new Intent(activity, BindingSuccessActivity.class));
            activity.overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
            activity.finish();
        }

        private void doUnknowErr() {
            BindingActivity activity = weakReference.get();
            activity.mPgDialog.dismiss();
            ToastUtils.shortToast(R.string.uknowError);
        }
    }

}
