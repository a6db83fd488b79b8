/*
 * New-version prompt driven by an UpdateResponse. show fills the title, description and first
 * button text from it; "later" closes the dialog, and "now" closes it and starts downloading the
 * APK to external storage. When the update is mandatory (optionalUpdate false), every close except
 * the one before a download also finishes the owning activity, which is why dismiss is overridden.
 * setUpdateResponse must be called before show, because the fields are only filled when a response
 * is present.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.callback.DownloadAPKCallback;
import com.drabefen.fastmeetingcloud.model.update.UpdateResponse;
import com.drabefen.fastmeetingcloud.util.DownloadManager;
import com.drabefen.fastmeetingcloud.util.SDUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;

import java.io.File;

/**
 * 有最新版本提示的对话框
 */

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvDesc;
    private Button btnUpdateLater;
    private Button btnUpdateNow;
    private UpdateResponse updateResponse;

    private Activity activity;

    public UpdateDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        // Outside taps can't close it; the back key still can, and that path goes through the
        // overridden dismiss.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        initView();
        initData();
    }

    private void initView() {
        btnUpdateLater = findViewById(R.id.btn_update_later);
        btnUpdateNow = findViewById(R.id.btn_update_now);
        tvTitle = findViewById(R.id.tv_title);
        tvDesc = findViewById(R.id.tv_desc);
    }

    private void initData() {
        btnUpdateLater.setOnClickListener(this);
        btnUpdateNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update_later:
                dismissWithFinishActivity(true);
                break;
            case R.id.btn_update_now:
                dismissWithFinishActivity(false);
                downloadAPK();
                break;
        }
    }

    @Override
    public void dismiss() {
        // Routes every dismissal, including back-key cancels, through the finishing path; the
        // helper calls super.dismiss() so it doesn't loop back here.
        dismissWithFinishActivity(true);
    }

    /**
     * 关闭对话框，必须更新时可同时结束当前Activity
     *
     * @param hasDialogButton 必须更新时是否结束当前Activity
     */
    private void dismissWithFinishActivity(boolean hasDialogButton) {
        // With a mandatory update, "later" or back closes the dialog and finishes the activity,
        // while "now" passes false, closing it but keeping the activity for the download; optional
        // updates never finish it.
        super.dismiss();
        if (updateResponse != null
                && !updateResponse.optionalUpdate
                && hasDialogButton) {//必须更新
            activity.finish();
        }
    }

    /**
     * 设置对话框的标题
     *
     * @param title 要设置的标题内容
     */
    private void setTitle(String title) {

        if (TextUtils.isEmpty(title)) {
            // An empty title shows newVersion instead; this relies on updateResponse being
            // non-null, which show checks before calling.
            title = updateResponse.newVersion;
        }

        tvTitle.setText(title);
    }

    /**
     * 设置更新描述内容
     *
     * @param desc 要显示的描述
     */
    private void setDesc(String desc) {
        if (TextUtils.isEmpty(desc)) {
            // Empty descriptions get a standard text chosen by whether the update is optional or
            // mandatory.
            if (updateResponse.optionalUpdate) {//可以选择更新
                desc = activity.getString(R.string.find_new_version_optional_update);
            } else {//必须更新
                desc = activity.getString(R.string.find_new_version_must_update);
            }
        }

        tvDesc.setText(desc);
    }

    /**
     * 下载全量安装包
     */
    private void downloadAPK() {
        if (updateResponse == null) {
            return;
        }
        String fullUrl = updateResponse.downloadUrl;
        if (TextUtils.isEmpty(fullUrl)) {
            return;
        }
        // A missing response or URL returns silently; only a missing SD card is reported, as a
        // toast.
        if (!SDUtils.isExistSD()) {
            ToastUtils.shortToast(activity.getString(R.string.no_sd_card));
            return;
        }
        // The download target is always fsmeeting.apk at the external storage root, and any
        // earlier file there is deleted first.
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "fsmeeting.apk");
        if (file.exists()) {
            file.delete();
        }
        //判断是否强制更新，对于强制更新要求用户必须下载完成新版本才行
        DownloadManager.downloadAPK(fullUrl, file,
                new DownloadAPKCallback(activity, !updateResponse.optionalUpdate));

    }

    private void setCancelButtonText() {
        if (updateResponse.optionalUpdate) {
            btnUpdateLater.setText(activity.getString(R.string.updateLater));
        } else {
            btnUpdateLater.setText(activity.getString(R.string.update_quit));
        }
    }

    //---------------------------------------------外部调用-----------------------------------------

    /**
     * 设置更新响应内容
     *
     * @param updateResponse 更新的内容
     */
    public void setUpdateResponse(UpdateResponse updateResponse) {
        this.updateResponse = updateResponse;
    }

    /**
     * 显示对话框
     */
    @Override
    public void show() {
        // Fields are filled after super.show() because the views are only found in onCreate, which
        // the first show triggers.
        super.show();
        if (updateResponse != null) {
            setTitle(updateResponse.title);
            setDesc(updateResponse.desc);
            setCancelButtonText();
        }
    }

}
