/*
 * Turns the result of an installer download into UI: on success it opens the system package
 * installer for the downloaded file, and on failure it shows the network-error toast. For a
 * mandatory update, both paths also finish the activity that was passed in.
 */
package com.drabefen.fastmeetingcloud.callback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.ToastUtils;

import java.io.File;

/**
 * 安装包下载结果：成功时打开安装界面；强制更新时结束当前界面
 */
public class DownloadAPKCallback {

    private Activity activity;

    private boolean mustUpdate;

    public DownloadAPKCallback(Activity activity, boolean mustUpdate) {
        this.activity = activity;
        this.mustUpdate = mustUpdate;
    }

    /**
     * 下载完成(主线程)
     */
    public void onSuccess(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // The activity is finished only for a mandatory update; otherwise it stays alive behind
        // the installer or the toast.
        if (mustUpdate) {
            activity.finish();
        }
    }

    /**
     * 下载失败(主线程)
     */
    public void onFail() {
        ToastUtils.shortToast(activity, R.string.netError);
        if (mustUpdate) {
            activity.finish();
        }
    }
}
