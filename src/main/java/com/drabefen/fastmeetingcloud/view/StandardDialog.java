/*
 * Builds a no-title message dialog from the layout that DialogLayout picks, with a message text, a
 * left button and a right button. The constructor runs initViews and then initListener, so
 * subclasses override those hooks, call super first, and can then adjust the views it looked up.
 * Button clicks go through onClick to an optional IButtonClickListener, and back presses go to an
 * optional OnBackClickListener. The text setters return the dialog so calls can be chained.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

/**
 * 标准提示框：一行提示信息，左边取消、右边确定两个按钮。
 * 构造时加载布局并调用 initViews、initListener
 */
public class StandardDialog extends Dialog implements View.OnClickListener {

    /**
     * 对话框样式
     */
    public enum DialogLayout {
        /**
         * 屏幕中间，两个按钮
         */
        MIDDLE_134_HEIGHT(R.layout.dialog_double_btn);

        /**
         * The layout resource that the constructor inflates for this style.
         */
        private final int layoutId;

        DialogLayout(int layoutId) {
            this.layoutId = layoutId;
        }
    }

    /**
     * 按钮点击回调
     */
    public interface IButtonClickListener {
        void onLeftButtonClick(View v);

        void onRightButtonClick(View v);
    }

    /**
     * 只需要处理其中一个按钮时使用
     */
    public static class SimpleButtonClickListener implements IButtonClickListener {
        /**
         * With this adapter, a button that is not overridden does nothing, not even dismiss,
         * because onClick closes the dialog by itself only when no listener is set.
         */
        @Override
        public void onLeftButtonClick(View v) {
        }

        @Override
        public void onRightButtonClick(View v) {
        }
    }

    /**
     * 返回键回调
     */
    public interface OnBackClickListener {
        void OnBackClick(DialogInterface dialogInterface);
    }

    protected Context context;

    protected TextView msgTextView;

    protected Button leftButton;

    protected Button rightButton;

    /**
     * Once this is set, the dialog no longer dismisses itself on button clicks, so the listener
     * has to call dismiss.
     */
    private IButtonClickListener buttonClickListener;

    private OnBackClickListener onBackClickListener;

    public StandardDialog(Context context, DialogLayout dialogLayout) {
        super(context);
        this.context = context;
        // This must precede setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogLayout.layoutId);
        // These run from the constructor, so a subclass override runs before the subclass's own
        // constructor body and field initializers.
        initViews();
        initListener();
    }

    protected void initViews() {
        msgTextView = findViewById(R.id.tv_message);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
    }

    protected void initListener() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 没有设置监听时按钮只关闭对话框
        if (buttonClickListener == null) {
            dismiss();
            return;
        }
        // Only the two dialog buttons are routed; while a listener is set, a click from any other
        // view registered with this dialog is ignored.
        if (v == leftButton) {
            buttonClickListener.onLeftButtonClick(v);
        } else if (v == rightButton) {
            buttonClickListener.onRightButtonClick(v);
        }
    }

    @Override
    public void onBackPressed() {
        // With a listener set, the default cancel is skipped, so the listener decides whether the
        // dialog closes.
        if (onBackClickListener != null) {
            onBackClickListener.OnBackClick(this);
        } else {
            super.onBackPressed();
        }
    }

    public StandardDialog setMsgText(int resId) {
        msgTextView.setText(resId);
        return this;
    }

    public StandardDialog setOkButtonText(int resId) {
        rightButton.setText(resId);
        return this;
    }

    public StandardDialog setCancelButtonText(int resId) {
        leftButton.setText(resId);
        return this;
    }

    public void setButtonClickListener(IButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        this.onBackClickListener = listener;
    }
}
