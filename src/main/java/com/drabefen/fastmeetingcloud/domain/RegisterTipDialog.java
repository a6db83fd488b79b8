/*
 * Shows a dialog that prompts the user to register. onCreate inflates the layout, looks up the
 * button and text view, and then wires the click and fills the text; this order is needed because
 * initData uses the views that initView finds. The body text highlights the useMeetingNumber
 * phrase with a light-blue foreground span. Pressing the button dismisses the dialog and opens
 * RegisterActivity from the owning activity with a custom transition.
 */
package com.drabefen.fastmeetingcloud.domain;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.RegisterActivity;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.LogUtil;

public class RegisterTipDialog extends Dialog implements View.OnClickListener{
    private static final String TAG = "RegisterTipDialog";

    /**
     * Kept apart from the Dialog's own context because getString, getResources, startActivity and
     * overridePendingTransition are all called on this Activity.
     */
    private Activity activity;
    private Button btnRegister;
    private TextView tvContent;
    public RegisterTipDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register_tip);

        initView();
        initData();
    }

    private void initView() {
        btnRegister = findViewById(R.id.btn_register_continue);
        tvContent = findViewById(R.id.tv_content);
    }

    private void initData() {
        btnRegister.setOnClickListener(this);
        setContentText();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register_continue:
                // Dismissing before the launch keeps the dialog from still covering the owning
                // activity when the user comes back from registration.
                dismiss();
                startRegisterActivity();
                break;
            default:
                break;
        }
    }

    private void setContentText() {
        try {
            String content = activity.getString(R.string.registerDialogContent);
            // Falls back to the application context's copy of the same string when the activity
            // returns an empty one.
            if (TextUtils.isEmpty(content)) {
                content = HstApplication.getContext().getString(R.string.registerDialogContent);
            }

            String useMeetingNumberText = activity.getString(R.string.useMeetingNumber);
            // If the phrase is not in the content, indexOf gives -1 and the span bounds become
            // negative; setSpan rejects them with an exception, and the catch below logs it,
            // leaving the text view unfilled.
            int start = content.indexOf(useMeetingNumberText);
            int end = start + useMeetingNumberText.length();
            SpannableString spannable = new SpannableString(content);
            int color = activity.getResources().getColor(R.color.textColorBlueLight);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either
            // edge of the phrase.
            spannable.setSpan(new ForegroundColorSpan(color),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvContent.setText(spannable);
        } catch (Exception e) {
            LogUtil.e(TAG,"",e);
        }
    }

    private void startRegisterActivity() {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }
}
