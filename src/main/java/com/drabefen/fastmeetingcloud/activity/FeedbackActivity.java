/*
 * Collects feedback text, writes a report containing it, zips the log files and uploads the
 * archive; a static Handler carries the upload outcome back. The submit button stays disabled
 * during an attempt and is enabled again on any failure. When the upload completes, the page
 * closes.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.Feedback;
import com.drabefen.fastmeetingcloud.util.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * 意见反馈：填写内容，生成反馈报告并打包日志上传
 */
public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText edtTxtContent;

    private Button btnSubmit;

    private Feedback feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        edtTxtContent = new EditText(this);
        edtTxtContent.setMinLines(5);
        btnSubmit = new Button(this);
        btnSubmit.setText(android.R.string.ok);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(edtTxtContent, params);
        root.addView(btnSubmit, params);
        setContentView(root);
        btnSubmit.setOnClickListener(this);
        feedback = new Feedback(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnSubmit) {
            submit();
        }
    }

    private void submit() {
        String content = edtTxtContent.getText().toString();
        // Text made only of whitespace is rejected, but the untrimmed text is what goes into the
        // report.
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtils.shortToast(R.string.checkInput);
            return;
        }
        // Disabling the button first stops a second submit while the report, the archive and the
        // upload are in progress.
        btnSubmit.setEnabled(false);
        feedback.createFeedbackXML(content, "");
        // A null archive is reported as no storage card, and the button is enabled again so the
        // user can retry.
        if (feedback.zipLogFile() == null) {
            ToastUtils.shortToast(R.string.no_sd_card);
            btnSubmit.setEnabled(true);
            return;
        }
        feedback.uploadFTP(new UploadHandler(this));
    }

    /**
     * Holds the Activity weakly so a pending upload message does not keep a closed page alive.
     * Messages that arrive for a page that is gone or finishing are dropped.
     */
    private static class UploadHandler extends Handler {
        private WeakReference<FeedbackActivity> reference;

        UploadHandler(FeedbackActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FeedbackActivity activity = reference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Message codes other than completed, fail and aborted change nothing.
            if (msg.what == Feedback.HANLDER_MSG_COMPLETED) {
                activity.finish();
            } else if (msg.what == Feedback.HANLDER_MSG_FAIL || msg.what == Feedback.HANLDER_MSG_ABORTED) {
                ToastUtils.shortToast(R.string.netError);
                activity.btnSubmit.setEnabled(true);
            }
        }
    }
}
