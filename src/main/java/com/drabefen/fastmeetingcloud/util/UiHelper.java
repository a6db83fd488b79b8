/*
 * Small UI helpers: an Activity liveness check, moving an EditText cursor to the end, and opening
 * the dialer.
 */
package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

/**
 * 界面辅助方法
 */
public class UiHelper {

    /**
     * Activity 是否还在(未结束)
     */
    public static boolean isActivityActive(Activity activity) {
        // Null counts as inactive; only isFinishing is checked, not whether the Activity has been
        // destroyed.
        return activity != null && !activity.isFinishing();
    }

    /**
     * 光标移到文本末尾
     */
    public static void setEditTextSelectionToEnd(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return;
        }
        editText.setSelection(editText.getText().length());
    }

    /**
     * 跳转到拨号界面
     */
    public static void turnToPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Needed because the context may not be an Activity; ACTION_DIAL only pre-fills the number
        // and places no call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
