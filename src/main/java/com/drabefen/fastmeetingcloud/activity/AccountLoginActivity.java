/*
 * Builds a login form in code, prefills it from the saved credentials, and on submit stores the
 * credentials and passes them to LoadingActivity as extras, started for a result. onActivityResult
 * then either closes this page or shows the error text and keeps the form. The second button sends
 * an authorization request through WXControl, and this page does not wait for a reply.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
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
import com.drabefen.fastmeetingcloud.model.login.AccountLoginManager;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.ProtocolError;
import com.drabefen.fastmeetingcloud.util.SystemUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.wxapi.WXControl;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 账号登录：输入账号和密码，交给 LoadingActivity 登录。登录失败时 LoadingActivity 以错误码作为结果返回，
 * 在此提示原因；登录成功(或取消)时结果为 RESULT_CANCELED，本页随之结束，退出房间列表后回到首页。
 * 微信登录：向微信发出授权请求，微信把结果交给 WXEntryActivity。
 */
public class AccountLoginActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_LOGIN = 1;

    private EditText edtTxtAccount;

    private EditText edtTxtPassword;

    private Button btnLogin;

    private Button btnWeChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        edtTxtAccount = new EditText(this);
        // The views are built in code, so fixed ids are what let the platform save and restore the
        // typed text when the Activity is recreated.
        edtTxtAccount.setId(R.id.edtTxt_account);
        edtTxtAccount.setSingleLine(true);
        edtTxtAccount.setHint("账号");
        edtTxtPassword = new EditText(this);
        edtTxtPassword.setId(R.id.edtTxt_password);
        edtTxtPassword.setSingleLine(true);
        edtTxtPassword.setHint("密码");
        edtTxtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        btnLogin = new Button(this);
        btnLogin.setText(R.string.login);
        btnWeChat = new Button(this);
        btnWeChat.setText(R.string.wechat);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(edtTxtAccount, params);
        root.addView(edtTxtPassword, params);
        root.addView(btnLogin, params);
        root.addView(btnWeChat, params);
        setContentView(root);
        btnLogin.setOnClickListener(this);
        btnWeChat.setOnClickListener(this);

        // 私有服务器上保存过的账号和密码(云服务器不保存，返回空数组)
        String[] lastUserNameAndPassword = AccountLoginManager.getInstance().getLastUserNameAndPassword();
        // Any other length, including the empty array, leaves both fields blank.
        if (lastUserNameAndPassword.length == 2) {
            edtTxtAccount.setText(lastUserNameAndPassword[0]);
            edtTxtPassword.setText(lastUserNameAndPassword[1]);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnLogin) {
            login();
        } else if (v == btnWeChat) {
            // The scope asks for user-info authorization; the request is only sent from here.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            WXControl.getInstance(this).getAPI().sendReq(req);
        }
    }

    private void login() {
        SystemUtils.hideSoftInput(this, btnLogin);
        // The account is trimmed but the password is kept as typed, so spaces around a password
        // are sent unchanged.
        String account = edtTxtAccount.getText().toString().trim();
        String password = edtTxtPassword.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtils.shortToast(R.string.checkInput);
            return;
        }
        // This runs before the login outcome is known, so the credentials of a failed attempt are
        // saved too.
        AccountLoginManager.getInstance().saveUserNameAndPassword(account, password);
        Intent intent = new Intent(this, LoadingActivity.class);
        intent.setAction("INTENT_ACCOUNT_AND_PASSWORD_LOGING");
        intent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME", account);
        intent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD", password);
        startActivityForResult(intent, REQUEST_CODE_LOGIN);
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored.
        if (requestCode != REQUEST_CODE_LOGIN) {
            return;
        }
        // Any result other than RESULT_CANCELED counts as an error code. For example,
        // HTTP_REQUEST_FAIL_400 is first mapped to the password-error code, and every other code
        // goes to ProtocolError.switchResult unchanged.
        if (resultCode == RESULT_CANCELED) {
            finish();
            overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
        } else {
            // 登录失败: 提示错误码对应的原因，留在本页重新输入；云服务器以 HTTP 400 拒绝密码，按 8449 提示
            ToastUtils.shortToast(ProtocolError.switchResult(this, resultCode == HttpRequest.HTTP_REQUEST_FAIL_400
                    ? ProtocolError.WPROTOCOL_RESULT_PASSWORDERROR : resultCode));
        }
    }
}
