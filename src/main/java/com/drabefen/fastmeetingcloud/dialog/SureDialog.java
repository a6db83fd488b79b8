/*
 * Two-button confirmation dialog. The layout and button listeners are set up in onCreate, either
 * button closes the dialog, and only the right-hand button calls the listener's sure with this
 * dialog.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

/**
 * 确认提示框：左边取消，右边确定
 */
public class SureDialog extends Dialog implements View.OnClickListener {

    private TextView tvMessage;
    private Button btnCancel;
    private Button btnSure;
    private ClickListener clickListener;

    public SureDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_double_btn);
        tvMessage = findViewById(R.id.tv_message);
        btnCancel = findViewById(R.id.btn_left);
        btnSure = findViewById(R.id.btn_right);
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismiss comes first for both buttons, so the listener runs after the dialog is already
        // closed. The cancel button needs nothing beyond this.
        dismiss();
        if (v == btnSure && clickListener != null) {
            clickListener.sure(this);
        }
    }

    /**
     * 需在 show() 之后调用
     */
    public void setMessage(String message) {
        // tvMessage is assigned only in onCreate, which runs on the first show(), so a call made
        // before that is silently ignored rather than throwing.
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 确定按钮回调
     */
    public interface ClickListener {
        void sure(SureDialog dialog);
    }
}
