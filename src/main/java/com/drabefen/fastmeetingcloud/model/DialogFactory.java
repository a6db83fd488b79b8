/*
 * Builds a SingleButtonDialog with the MIDDLE_134_HEIGHT layout and sets its message from a string
 * resource id; the method does not call show(), so the caller must.
 */
package com.drabefen.fastmeetingcloud.model;

import android.app.Activity;

import com.drabefen.fastmeetingcloud.view.SingleButtonDialog;
import com.drabefen.fastmeetingcloud.view.StandardDialog;

/**
 * 创建常用提示框
 */
public class DialogFactory {

    /**
     * 屏幕中间、单个按钮、显示 messageId 的提示框
     */
    public static SingleButtonDialog createMiddleSingleButtonDialog(Activity activity, int messageId) {
        SingleButtonDialog dialog = new SingleButtonDialog(activity, StandardDialog.DialogLayout.MIDDLE_134_HEIGHT);
        dialog.setMsgText(messageId);
        return dialog;
    }
}
