/*
 * Dialog base class that removes the title bar and makes the window background transparent in its
 * constructor; view setup is left to the three abstract steps.
 */
package com.drabefen.fastmeetingcloud.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 无标题、透明背景的对话框基类，子类在构造或 onCreate 中调用 initViews、initValues、initListener
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // requestWindowFeature must run before any content is set, which is why it is called in
        // the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    protected abstract void initViews();

    protected abstract void initValues();

    protected abstract void initListener();
}
