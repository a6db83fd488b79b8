/*
 * A StandardDialog with the left button hidden, so only the right button remains.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.view.View;

/**
 * 只有一个(右边)按钮的提示框
 */
public class SingleButtonDialog extends StandardDialog {

    public SingleButtonDialog(Context context, DialogLayout dialogLayout) {
        super(context, dialogLayout);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // GONE also frees the button's layout space; its click listener from initListener stays
        // attached but cannot be reached.
        leftButton.setVisibility(View.GONE);
    }
}
