/*
 * A Dialog base whose constructors remove the title and stretch the window to match its parent in
 * both directions. It declares three init hooks but never calls them, so each subclass decides
 * when initViews, initValues and initListener run.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 铺满屏幕(保留状态栏)的对话框
 */
public abstract class FullScreenWithStateBarDialog extends Dialog {

    public FullScreenWithStateBarDialog(Context context) {
        super(context);
        initWindow();
    }

    public FullScreenWithStateBarDialog(Context context, int themeResId) {
        super(context, themeResId);
        initWindow();
    }

    private void initWindow() {
        // This has to come before any content view is set, and it does, because the constructor
        // runs before a subclass can call setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected abstract void initViews();

    protected abstract void initValues();

    protected abstract void initListener();
}
