/*
 * Shows the installed version and lets the user ask the server for a newer one. The observer on
 * the view model's update info is registered once, at creation. Each tap on the manual-update
 * control sends the installed version code. Every value delivered afterwards either opens an
 * update prompt or shows an up-to-date toast.
 */
package com.caldedex.android.daliandong.functions.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.functions.base.BaseTileActivity;
import com.caldedex.android.daliandong.utils.AppUtils;
import com.caldedex.android.daliandong.utils.ToastUtils;

public class VersionCheckTileActivity extends BaseTileActivity<VersionCheckViewModel> {


    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.versionTv)
    TextView versionTv;

    @Override
    protected Class getViewModelClazz() {
        return VersionCheckViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_version_check;
    }

    @Override
    protected void onPageCreate(Bundle savedInstanceState) {

        ButterKnife.bind(this);

        titleTv.setText("查看版本");

        // Shows the version name with a "v" prefix, so a version name of 1.2.0 appears as v1.2.0.
        versionTv.setText("v" + AppUtils.getVersionName(this));
        final VersionCheckTileActivity activity = this;

        mViewModel.getAppInfoLiveData().observe(this, bean -> {

            Log.e("mating", "检查版本");

            // Only a strictly larger server code opens the prompt: server 12 against installed 11
            // shows the dialog, while 11 against 11 shows the toast.
            if (bean.getCODE() > AppUtils.getAppVersionCode(activity)) {
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("提示！")
                        .setMessage(bean.getCONTENT())
                        .setPositiveButton("立即更新", (dialogInterface, i) -> {

                            // The update button passes the server-supplied path to whichever app
                            // handles ACTION_VIEW for that URI, then closes this screen.
                            Uri uri = Uri.parse(bean.getPATH());
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            activity.startActivity(intent);
                            activity.finish();
                        })
                        .setNegativeButton("暂不更新", (dialogInterface, i) -> {
                        }).create();
                // Returning true consumes every key event, so the back key cannot dismiss the
                // dialog and only its two buttons close it.
                dialog.setOnKeyListener((dialog1, keyCode, event) -> true);
                dialog.show();
            } else {
                ToastUtils.showLong("当前版本为最新版本");
            }
        });

    }


    @OnClick({R.id.backImg, R.id.handUpdateTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.handUpdateTv:
                mViewModel.checkUpdate(AppUtils.getAppVersionCode(this));
                break;
        }
    }
}
