/*
 * Base screen that inflates the subclass's layout in onCreate. It offers one lazily created
 * progress dialog that cannot be cancelled and is reused across calls, plus a switch for the
 * status-bar text colour.
 */
package com.velterio.zhsq.activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * 页面基类：内容布局由 getLayoutResId 给出；提供进度对话框和状态栏文字颜色
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, so subclasses can call findViewById as soon as their
        // own super.onCreate returns.
        setContentView(getLayoutResId());
    }

    /** 页面的布局 */
    protected abstract int getLayoutResId();

    /** 应用被系统回收后重建页面时的保护处理，需要的页面自行实现 */
    protected void protectApp() {
    }

    /** 显示进度对话框 */
    public void showProgressDialog(String message) {
        // Created once and reused; a later call only changes the message of the same dialog.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    /** 关闭进度对话框 */
    public void dissmissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /** 页面停止或销毁时收起对话框 */
    public void hideDialog() {
        dissmissProgressDialog();
    }

    /**
     * 状态栏文字颜色
     *
     * @param dark true 深色文字（浅色背景），false 浅色文字
     */
    public void setStatusTextColor(boolean dark) {
        // The light-status-bar flag exists from API 23, and on older versions the call has no
        // effect. Other system UI flags are kept because the current value is edited, not
        // replaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
