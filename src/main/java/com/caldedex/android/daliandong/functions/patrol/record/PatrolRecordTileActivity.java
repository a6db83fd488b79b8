/*
 * Runs one patrol cycle on a screen whose pager's first page is the items fragment. The started
 * flag and the enabled state of the start, finish and cancel buttons move together. Start creates
 * FinishInspectorData with a start time, begins location updates and broadcasts "changeStatus" as
 * true. Finish hands that data to the fragment, while cancel or a confirmed back press clears
 * completed items and broadcasts false. Location fixes arrive here and are forwarded to the
 * fragment, whose callbacks enable finish and reset the screen after a successful finish.
 */
package com.caldedex.android.daliandong.functions.patrol.record;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.functions.base.BaseTileActivity;
import com.caldedex.android.daliandong.functions.patrol.adapter.PatrolRecordPageAdapter;
import com.caldedex.android.daliandong.repository.PatrolRepository;
import com.caldedex.android.daliandong.utils.LocationHelper;

/***
 * 巡检记录页面
 *
 */
public class PatrolRecordTileActivity extends BaseTileActivity implements LocationHelper.LocationListener {

    private static final String TAG = "PatrolRecordTileActivity -> ";

    @BindView(R.id.titleTv)
    TextView titleTv;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.editImg)
    TextView editBtn;

    @BindView(R.id.tv_start)
    TextView startBtn;

    @BindView(R.id.tv_cancel)
    TextView cancelBtn;

    /**
     * Set only by the start button and cleared by cancelInspector or onFinishInspector.
     */
    private boolean started; // 是否开启了一次周期的巡检

    @BindView(R.id.tv_finish)
    TextView finishBtn;

    /**
     * Null until the first window focus, so any click on start or the map before then hits a null
     * reference.
     */
    PatrolRecordItemsTileFragment fragment;

    private PatrolRecordPageAdapter pageAdapter;

    @Override
    protected Class getViewModelClazz() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patrol_record;
    }

    @Override
    protected void onPageCreate(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        titleTv.setText("巡查项");
        startBtn.setEnabled(true);
        finishBtn.setEnabled(false);
        cancelBtn.setEnabled(false);
        pageAdapter = new PatrolRecordPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        // The first child of the TabLayout is its tab strip, and the dividers are drawn between
        // the tabs there.
        LinearLayout linearLayout = (LinearLayout)tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(tabLayout.getContext(), R.drawable.table_h_divider));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        if (focus) {
            // The callback is attached once, on the first focus gain, to the fragment at page 0.
            if (fragment == null) {
                fragment = (PatrolRecordItemsTileFragment) pageAdapter.getItem(0);
                fragment.setCallback(new PatrolRecordItemsTileFragment.SelectChangeCallback() {
                    @Override
                    public void onSelectChanged(boolean selected) {
                        // 有开启过开关而且选中了项目才允许完成巡查
                        if (started && selected) {
                            // Finish is only ever enabled here, never disabled, so deselecting
                            // items later leaves it enabled.
                            finishBtn.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFinishInspector() {
                        // 完成巡查
                        started = false;
                        cancelLocationListener();
                        startBtn.setEnabled(true);
                        finishBtn.setEnabled(false);
                        cancelBtn.setEnabled(false);
                        // Completed items are kept on a normal finish; only cancelInspector clears
                        // them.
                        fragment.resetInspectorDistance();
                    }
                });
            }
        }
    }

    @Override
    protected void onPageStop() {
        super.onPageStop();
    }

    @Override
    protected void onPageDestroy() {
        // Stops updates so the destroyed activity no longer receives fixes.
        LocationHelper.get().unregisterLocationListener(this);
        LocationHelper.get().stop();
        super.onPageDestroy();
    }

    @OnClick({R.id.backImg, R.id.tv_start, R.id.tv_finish, R.id.tv_cancel, R.id.editImg})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.tv_start:
                // 开启定位开关
                if (!started) {
                    started = true;
                    // A new report object is made for each cycle, and its start time is the moment
                    // start is pressed.
                    finishInspectorData = new PatrolRepository.FinishInspectorData();
                    finishInspectorData.patrol.startTime = System.currentTimeMillis();
                    // Unregisters first so the activity is never registered twice across cycles.
                    cancelLocationListener();
                    LocationHelper.get().registerLocationListener(this);
                    LocationHelper.get().start();
                    startBtn.setEnabled(false);
                    cancelBtn.setEnabled(true);
                    // Covers items that were selected before the start, since onSelectChanged only
                    // fires on a change.
                    if (fragment.hasSelectedItem()) {
                        finishBtn.setEnabled(true);
                    }
                    // Tells the fragment's receiver that reporting cases is now allowed.
                    Intent intent=new Intent("changeStatus");
                    intent.putExtra("isStart",started);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
                break;
            case R.id.tv_finish:
                if (started) {
                    // Ignored unless a cycle is running, because finishInspectorData exists only
                    // after a start.
                    report();
                }
                break;
            case R.id.tv_cancel:
                if (started) {
                    showCancelTipsDialog("是否取消巡查？", false);
                }
                break;
            case R.id.editImg:
                fragment.goMap();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 巡查进行中时需确认取消后才能退出
        if (started) {
            showCancelTipsDialog("退出将取消巡查，请确认", true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Always returns true. With extInspector set, confirming also leaves the screen through the
     * default back handling.
     */
    private boolean showCancelTipsDialog(String msg, final boolean extInspector) {
        new android.app.AlertDialog.Builder(this).setTitle(msg)
                .setPositiveButton("确定", (dialogInterface, i) -> {
                    // 取消巡查
                    dialogInterface.dismiss();
                    PatrolRecordTileActivity.this.cancelInspector();
                    if (extInspector) {
                        // Calls the superclass directly so the override does not open the dialog
                        // again; started is already false at this point anyway.
                        super.onBackPressed();
                    }
                })
                .setNegativeButton("取消", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .create().show();
        return true;
    }

    /**
     * Resets the buttons, clears completed items and the distance, and stops location updates. It
     * then broadcasts false so the fragment blocks case reports again.
     */
    private void cancelInspector() {
        started = false;
        LocationHelper.get().stop();
        startBtn.setEnabled(true);
        finishBtn.setEnabled(false);
        cancelBtn.setEnabled(false);
        fragment.clearCompletedInspectorItem();
        fragment.resetInspectorDistance();
        cancelLocationListener();
        Intent intent=new Intent("changeStatus");
        intent.putExtra("isStart",started);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Null until the first start. It is refilled by performReport on each finish.
     */
    PatrolRepository.FinishInspectorData finishInspectorData;

    private void report() {
        fragment.report(finishInspectorData);
    }

    /**
     * Both unregisters and stops the shared LocationHelper.
     */
    private void cancelLocationListener() {
        LocationHelper.get().unregisterLocationListener(this);
        LocationHelper.get().stop();
    }

    //手机定位
    @Override
    public void onLocationSucceed(double latitude, double longitude) {
        // Passes latitude and longitude in the same order they were received.
        fragment.onLocationSucceed(latitude, longitude);
    }

    @Override
    public void onLocationFailed(int errCode) {
        fragment.onLocationFailed(errCode);
    }
}
