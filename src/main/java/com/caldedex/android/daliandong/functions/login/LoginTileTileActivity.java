/*
 * Login screen: it checks that both text fields are non-empty, asks the view model to log in, and
 * on a true login result shows a loading indicator and asks for a user-info refresh. Only a
 * successful refresh opens the main screen and finishes this page, so a login by itself never
 * leaves the form. A false login result only shows a toast. ButterKnife.bind in onPageCreate fills
 * the view fields and must run before subscribe and before any click is handled.
 */
package com.caldedex.android.daliandong.functions.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.functions.base.BaseTileActivity;
import com.caldedex.android.daliandong.functions.main.MainTileActivity;
import com.caldedex.android.daliandong.network.vo.UserInfo;
import com.caldedex.android.daliandong.utils.ToastUtils;

/**
 * 登录
 */

public class LoginTileTileActivity extends BaseTileActivity<LoginViewModel> {

    /**
     * Filled from R.id.userNameEt by the binding class; null before ButterKnife.bind and again
     * after unbind.
     */
    @BindView(R.id.userNameEt)
    EditText userNameEv;
    @BindView(R.id.passwordEt)
    EditText passwordEv;

    @Override
    protected Class<LoginViewModel> getViewModelClazz() {
        return LoginViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tile_login;
    }

    @Override
    protected void onPageCreate(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // The isLogin observer is tied to this activity's lifecycle, so it stops receiving results
        // once the activity is destroyed.
        subscribe();
    }

    private void subscribe(){
        mViewModel.isLogin().observe(this, aBoolean -> {
            if (aBoolean){
                showLoading();
                //登录成功后刷新用户信息，如果成功则跳转主页面
                mViewModel.refreshUserInfo();
            } else {
                ToastUtils.showLong("登录失败");
            }
        });

        // On success it navigates to the main screen and closes this one. On error it only hides
        // the loading indicator, so the user stays on the form and can try again.
        observeData(mViewModel.getUserInfoRefreshResult(), new Callback<UserInfo.Refreshed>(){
            @Override
            protected void onSuccess(UserInfo.Refreshed data, String message) {
                super.onSuccess(data, message);
                LoginTileTileActivity.this.startActivity(new Intent(LoginTileTileActivity.this,
                        MainTileActivity.class));
                LoginTileTileActivity.this.hideLoading();
                LoginTileTileActivity.this.finish();
            }

            @Override
            protected void onError(String error) {
                // Hidden before delegating so the indicator shown for the login step does not stay
                // on screen after a failed refresh.
                LoginTileTileActivity.this.hideLoading();
                super.onError(error);
            }
        });
    }

    @OnClick({R.id.loginTv, R.id.loginBackImg})
    public void onClick(View view) {
        // Both bound click targets reach this one method, so the branch is chosen by view id.
        if (view.getId() == R.id.loginTv) {
            if (checkLegal()) {
                mViewModel.login(userNameEv.getText().toString(), passwordEv.getText().toString());
            }
        } else if (view.getId() == R.id.loginBackImg) {
            finish();
        }
    }

    /**
     * Rejects only an exactly empty string, and whitespace passes. The user name is checked first,
     * so with both fields empty only the user-name toast appears.
     */
    private boolean checkLegal() {
        if ("".equals(userNameEv.getText().toString())) {
            ToastUtils.showLong( "请输入用用户名");
            return false;
        }
        if ("".equals(passwordEv.getText().toString())) {
            ToastUtils.showLong("请输入密码");
            return false;
        }
        return true;
    }
}
