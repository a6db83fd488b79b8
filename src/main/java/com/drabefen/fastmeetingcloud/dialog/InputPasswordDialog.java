/*
 * Password-entry dialog whose input field has a maximum length that depends on the current server,
 * and whose OK button is enabled only while the field holds text. Either button dismisses the
 * dialog before reporting to the ButtonCallback: cancel calls cancelOnClick, and OK passes the
 * typed text to okOnClick. The back key also ends in cancelOnClick, and the caller can show a
 * message under the field with setError.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.util.LogUtil;

/**
 * 用于输入密码时的弹出框
 */

public class InputPasswordDialog extends Dialog implements TextWatcher {

    private final String TAG = "InputPasswordDialog";

    private Activity activity;

    /**
     * 设置密码框提示消息
     */
    private TextInputLayout tilPassword;

    /**
     * 输入密码的输入框
     */
    private TextInputEditText edtTxtPassword;
    /**
     * 取消按钮
     */
    private Button btnCancle;
    /**
     * 确定按钮
     */
    private Button btnOK;

    /**
     * 按钮的回调接口
     */
    private ButtonCallback buttonCallback;

    /**
     * 按钮的点击事件
     */
    private View.OnClickListener buttonClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both branches dismiss first and then call back; dismissing does not clear
                    // the field, so the OK branch still reads what was typed.
                    switch (v.getId()) {
                        case R.id.btn_cancle:
                            InputPasswordDialog.this.dismiss();
                            if (buttonCallback != null) {
                                buttonCallback.cancelOnClick();
                            }
                            break;
                        case R.id.btn_ok:
                            InputPasswordDialog.this.dismiss();
                            if (buttonCallback != null) {
                                String password = edtTxtPassword.getText().toString();
                                buttonCallback.okOnClick(password);
                            }
                            break;
                        default:
                            break;
                    }
                }
            };

    /**
     * 设置按钮的点击接口
     *
     * @param implCallback
     */
    public void addButtonCallback(ButtonCallback implCallback) {
        // Only one callback is kept, and a later call replaces the earlier one; with null, the
        // buttons still dismiss but nothing is reported.
        this.buttonCallback = implCallback;
    }

    public InputPasswordDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public InputPasswordDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_room_password);
        initView();
        initData();
    }

    /**
     * 初始化view，并填充数据
     */
    private void initView() {
        tilPassword = findViewById(R.id.til_room_password);
        edtTxtPassword = findViewById(R.id.edtTxt_room_password);
        btnCancle = findViewById(R.id.btn_cancle);
        btnOK = findViewById(R.id.btn_ok);

        // Input is capped at 16 characters when ServerManager reports the current server as an FM
        // server, otherwise at 64; setFilters replaces any filters declared in the layout.
        if (ServerManager.getInstance().isCurFMServer()) {
            edtTxtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        } else {
            edtTxtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        }
    }

    /**
     * 初始化默认数据
     */
    private void initData() {
        // Outside taps can't close the dialog, so it can only be left through the buttons or the
        // back key, and each of those reports to the callback.
        setCanceledOnTouchOutside(false);
        btnCancle.setOnClickListener(buttonClickListener);
        btnOK.setOnClickListener(buttonClickListener);
        edtTxtPassword.addTextChangedListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        LogUtil.i(TAG, "beforeTextChanged()");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtil.i(TAG, "onTextChanged()");
    }

    @Override
    public void afterTextChanged(Editable s) {
        LogUtil.i(TAG, "afterTextChanged()");
        //字符串为空时，不让点击确定按钮
        btnOK.setEnabled(edtTxtPassword.length() >= 1);
        // Any error shown through setError disappears as soon as the user edits the field.
        tilPassword.setError(null);
    }

    /**
     * 设置error提示
     */
    public void setError(String error) {
        // Works only after the dialog has been shown once, since tilPassword is looked up in
        // onCreate.
        tilPassword.setError(error);
    }


    @Override
    public void onBackPressed() {
        // super dismisses the dialog, since it is cancelable, and the cancel is then reported the
        // same way as the cancel button.
        super.onBackPressed();
        if (buttonCallback != null) {
            buttonCallback.cancelOnClick();
        }
    }

    /**
     * 点击按钮的回调接口，<br/>
     * 实现了此接口，则表示需要自己填充按钮点击事件响应逻辑
     */
    public interface ButtonCallback {
        void cancelOnClick();

        void okOnClick(String password);
    }
}
