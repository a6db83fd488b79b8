/*
 * Password change screen: the three input fields are checked on save, and the request goes to the
 * view model only when every check passes. The result is observed from creation onward, and a
 * successful response closes the screen.
 */
package com.caldedex.android.daliandong.functions.mine.modifypwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.functions.base.BaseTileActivity;
import com.caldedex.android.daliandong.network.vo.BaseResponseBean;
import com.caldedex.android.daliandong.utils.ToastUtils;
import com.caldedex.android.daliandong.widgets.InputField;

public class ModifyPasswordTileActivity extends BaseTileActivity<ModifyPasswordViewModel> {

    @BindView(R.id.if_original_pwd)
    InputField originalPwdIv;

    @BindView(R.id.if_new_pwd)
    InputField newPwdPwd;

    @BindView(R.id.if_new_pwd_confirm)
    InputField newPwdConfirmed;


    private static final String PASSWORD_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    @Override
    protected Class<ModifyPasswordViewModel> getViewModelClazz() {
        return ModifyPasswordViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void onPageCreate(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        observeData();
    }

    private void observeData() {
        observeData(mViewModel.getModifyPasswordResult(), new Callback<BaseResponseBean>() {
            @Override
            protected void onSuccess(BaseResponseBean data, String message) {
                super.onSuccess(data, message);
                // Only success closes the page; onError is not overridden here, so a failure is
                // handled however the base Callback handles it.
                finish();
            }
        });
    }

    @OnClick({R.id.backImg, R.id.tv_save_pwd})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.tv_save_pwd:

                // Checks run in order and stop at the first failure, so an empty original password
                // is reported even when the new fields are also empty or mismatched.
                if (TextUtils.isEmpty(originalPwdIv.getContent())) {
                    ToastUtils.showLong("请输入原密码");
                    return;
                }

                if (TextUtils.isEmpty(newPwdPwd.getContent())) {
                    ToastUtils.showLong("请输入新密码");
                    return;
                }

                if (TextUtils.isEmpty(newPwdConfirmed.getContent())) {
                    ToastUtils.showLong("请再次输入新密码");
                    return;
                }

                // TextUtils.equals is case-sensitive, so "Abc1" and "abc1" are rejected as
                // different.
                if (!TextUtils.equals(newPwdConfirmed.getContent(), newPwdPwd.getContent())) {
                    ToastUtils.showLong("新密码不一致");
                    return;
                }
                // The confirmation value is sent as the new password; after the check above it
                // equals the first new-password field.
                mViewModel.modifyPassword(originalPwdIv.getContent(),newPwdConfirmed.getContent());
                break;
        }
    }

}
