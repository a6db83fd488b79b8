/*
 * Collects an account and a password, posts them to the login endpoint and, when the response flag
 * is set, saves five user fields through SPUtil, posts a RefreshHomeEvent and closes itself;
 * otherwise it stays open and toasts the server's message. The two EditText fields are filled by
 * ButterKnife in onCreate, and the generated LoginActivity_ViewBinding wires the login button to
 * login(), so login() only runs after binding.
 */
package com.velterio.zhsq.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velterio.zhsq.R;
import com.velterio.zhsq.constants.ServerAddress;
import com.velterio.zhsq.entity.UserInfo;
import com.velterio.zhsq.entity.response.LoginResponse;
import com.velterio.zhsq.eventbus.RefreshHomeEvent;
import com.velterio.zhsq.utils.HttpUtil;
import com.velterio.zhsq.utils.ResultCallback;
import com.velterio.zhsq.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：账号和密码交给服务器，登录成功后把用户信息存入 SPUtil 并回到打开登录的页面；失败时提示服务器的消息
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_account)
    EditText mEtAccount;
    @BindView(R.id.et_password)
    EditText mEtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding searches the window's decor view, so the layout from getLayoutResId must already
        // be inflated; a missing id makes the binder fail instead of leaving a field null.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @OnClick(R.id.btn_login)
    void login() {
        // TextUtils.isEmpty catches only null or zero length, so an input of spaces passes this
        // check and is sent as typed.
        if (TextUtils.isEmpty(mEtAccount.getText())) {
            Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mEtPassword.getText())) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("username", mEtAccount.getText().toString());
        params.put("password", mEtPassword.getText().toString());
        HttpUtil.post(this, ServerAddress.LOGIN, params, new ResultCallback<LoginResponse>() {
            @Override
            public void onDataReceived(LoginResponse data) {
                if (data.isFlag()) {
                    UserInfo user = data.getData();
                    SPUtil.setString("userId", user.getUserId());
                    SPUtil.setString("emeDuty", user.getEmeDuty());
                    SPUtil.setString("community", user.getCommunity());
                    SPUtil.setString("community_code", user.getCommunity_code());
                    SPUtil.setString("isReal", user.getIsReal());
                    EventBus.getDefault().post(new RefreshHomeEvent()); // the home shows this user's modules
                    finish();
                } else {
                    // Inside the callback, this refers to the ResultCallback, so the activity is
                    // named explicitly as the toast context.
                    Toast.makeText(LoginActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
