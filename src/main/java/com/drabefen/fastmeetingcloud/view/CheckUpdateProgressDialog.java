/*
 * Progress dialog that outside touches cannot dismiss; back presses go to a callback, or to the
 * default cancel when no callback is set.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 检测更新进度框，返回键交给回调处理；取消过程中返回键不再响应
 */
public class CheckUpdateProgressDialog extends ProgressDialog {

    private boolean canceling = false;

    private OnBackPressedCallback onBackPressedCallback;

    public CheckUpdateProgressDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // Each show clears canceling, so a dialog reused after a cancel accepts back presses
        // again.
        canceling = false;
        super.show();
    }

    @Override
    public void onBackPressed() {
        // Set through setCanceling while a cancel is underway, so repeated back presses do not
        // trigger it twice.
        if (canceling) {
            return;
        }
        if (onBackPressedCallback != null) {
            onBackPressedCallback.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    public void setCanceling(boolean canceling) {
        this.canceling = canceling;
    }

    public void setOnBackPressedCallback(OnBackPressedCallback callback) {
        this.onBackPressedCallback = callback;
    }

    public interface OnBackPressedCallback {
        void onBackPressed();
    }
}
