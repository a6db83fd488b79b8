/*
 * A Dialog whose window shows no title bar.
 */
package com.velterio.zhsq.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 无标题的提示对话框，内容由调用方 setContentView 给出
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // Must run before any setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
