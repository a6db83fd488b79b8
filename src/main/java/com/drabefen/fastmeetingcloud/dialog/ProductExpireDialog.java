/*
 * Non-cancelable expiry notice with two buttons. One takes the purchase phone number from
 * resources, hands it to UiHelper.turnToPhone and dismisses; the other just dismisses. The view is
 * inflated in the constructor, so setContent works even before show, and show swaps that view into
 * the window.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.UiHelper;

/**
 * 产品过期提醒框
 */

public class ProductExpireDialog extends AlertDialog implements View.OnClickListener {

    private static final String TAG = "ProductExpireDialog";

    private View dialogView;
    private TextView tvContent;
    private Button btnCall;
    private Button btnKnow;
    private Context context;

    public ProductExpireDialog(Context context) {
        super(context);
        this.context = context;
        initView();
        initData();
    }

    private void initView() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_product_expires, null);
        tvContent = dialogView.findViewById(R.id.tv_content);
        btnCall = dialogView.findViewById(R.id.btn_call);
        btnKnow = dialogView.findViewById(R.id.btn_know);
    }

    private void initData() {
        btnCall.setOnClickListener(this);
        btnKnow.setOnClickListener(this);
        // The back key does not dismiss it; only the two buttons do.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击拨号
            case R.id.btn_call:
                String phone = context.getString(R.string.buyPhoneNumber);
                UiHelper.turnToPhone(context, phone);
                dismiss();
                break;
            case R.id.btn_know:
                dismiss();
                break;
        }
    }

    /**
     * 设置提示内容
     *
     * @param content 需要提示框显示的内容
     */
    public void setContent(String content) {
        // Empty or null content is ignored, keeping the layout's default text.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        tvContent.setText(content);
    }

    /**
     * 显示
     */
    @Override
    public void show() {
        super.show();
        if (dialogView == null) {
            return;
        }

        // Set after super.show() so it replaces the layout that AlertDialog installs while being
        // shown for the first time.
        getWindow().setContentView(dialogView);
    }
}
