/*
 * Two-button prompt dialog that forwards left and right button clicks to a BtnClickListener,
 * passing itself so the handler can dismiss it. Its views are looked up in onCreate, which runs
 * when the dialog is first shown, so the text setters only take effect while it is showing.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

/**
 * 带有2个按钮的公共提示框
 */

public class DoubleBtnDialog extends Dialog implements View.OnClickListener {

    private TextView tvMessage;
    private Button btnLeft;
    private Button btnRight;
    /**
     * Read at click time, so it can be set before or after show; with none set, clicks do nothing
     * and the dialog stays open.
     */
    private BtnClickListener clickListener;

    public DoubleBtnDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_double_btn);
        initView();
        initData();
    }

    private void initView() {
        tvMessage = findViewById(R.id.tv_message);
        btnLeft = findViewById(R.id.btn_left);
        btnRight = findViewById(R.id.btn_right);
    }

    private void initData() {
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                if (clickListener != null) {
                    clickListener.btnLeft(this);
                }
                break;
            case R.id.btn_right:
                if (clickListener != null) {
                    clickListener.btnRight(this);
                }
                break;
        }
    }

    //---------------------------------------------外部调用-----------------------------------------

    public void setMessage(String message) {
        // Calls made before show() or after dismissal, and empty or null text, are silently
        // dropped, leaving the layout's text in place; both button setters follow the same rule.
        if (TextUtils.isEmpty(message) || !isShowing())
            return;
        tvMessage.setText(message);
    }

    public void setBtnLeftText(String text) {
        if (TextUtils.isEmpty(text) || !isShowing())
            return;
        btnLeft.setText(text);
    }

    public void setBtnRightText(String text) {
        if (TextUtils.isEmpty(text) || !isShowing())
            return;
        btnRight.setText(text);
    }

    public void setBtnClickListener(BtnClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * 按钮点击监听器
     */
    public interface BtnClickListener {
        void btnLeft(DoubleBtnDialog doubleBtnDialog);

        void btnRight(DoubleBtnDialog doubleBtnDialog);
    }

}
