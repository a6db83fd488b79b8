/*
 * Lets the user pick a patrol item and a map position, then submits them as a new patrol entry.
 * Tapping the title field or its inner edit box loads the item list through PatrolAddViewModel and
 * shows it in a cached CommonDialog. Closing that dialog stores the choice in selectedItem. The
 * location link gets a one-shot fix from LocationHelper and opens AcquireLocationTileActivity, and
 * its result fills lat, lng and zoom. Save requires both the item and a position, calls addPatrol,
 * and on success finishes with RESULT_OK.
 */
package com.caldedex.android.daliandong.functions.patrol.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.functions.base.BaseTileActivity;
import com.caldedex.android.daliandong.functions.patrol.location.AcquireLocationTileActivity;
import com.caldedex.android.daliandong.network.vo.BaseResponseBean;
import com.caldedex.android.daliandong.network.vo.PatrolIdItem;
import com.caldedex.android.daliandong.utils.LocationHelper;
import com.caldedex.android.daliandong.utils.ToastUtils;
import com.caldedex.android.daliandong.widget.CommonDialog;
import com.caldedex.android.daliandong.widgets.InputField;

import java.util.List;

public class PatrolAddTileActivity extends BaseTileActivity<PatrolAddViewModel> implements View.OnClickListener {

    @BindView(R.id.backImg)
    LinearLayout backBtn;
    @BindView(R.id.editImg)
    ImageView editBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.tv_acquire_location)
    TextView acquireLocationTv;
    @BindView(R.id.if_title)
    InputField titleField;
    @BindView(R.id.if_lng)
    InputField lngField;
    @BindView(R.id.if_lat)
    InputField latField;

    /**
     * Null until the list dialog is closed on a valid position; save refuses to submit while it is
     * null.
     */
    PatrolIdItem selectedItem;
    /**
     * These stay 0 until onActivityResult receives a picked position, and save treats lat, lng or
     * zoom being 0 as no position chosen.
     */
    private double lng, lat;
    private float zoom;

    @Override
    protected Class<PatrolAddViewModel> getViewModelClazz() {
        return PatrolAddViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patrol_add;
    }

    @Override
    protected void onPageCreate(Bundle savedInstanceState) {

        ButterKnife.bind(this);

        editBtn.setVisibility(View.GONE);
        titleTv.setText("添加巡查项");

        titleField.findViewById(R.id.et_content).setEnabled(true);
        // The inner edit box stays enabled but consumes ACTION_UP to open the list, so a tap picks
        // from the dialog instead of starting to type. Other actions return false and pass
        // through.
        titleField.findViewById(R.id.et_content).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showPatrolIdsDialog();
                    return true;
                }
                return false;
            }
        });
        titleField.setFocusableInTouchMode(false);

        // A successful add returns RESULT_OK to the caller and closes the screen.
        observeData(mViewModel.getPatrolAddResult(), new Callback<BaseResponseBean>() {
            @Override
            protected void onSuccess(BaseResponseBean data, String message) {
                super.onSuccess(data, message);
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        observeData(mViewModel.getPatrolIdsResult(), new Callback<List<PatrolIdItem>>() {
            @Override
            protected void onSuccess(List<PatrolIdItem> data, String message) {
                super.onSuccess(data, message);

                // Any earlier dialog is dismissed and replaced, so the newest list is the one
                // shown and cached.
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                mDialog = new CommonDialog(PatrolAddTileActivity.this, data, -1);
                // Reads the selection when the dialog closes. If the lookup throws, for example
                // for a position outside the list, the exception is dropped and the previous
                // selection stays.
                mDialog.setOnDismissListener(dialog -> {
                    try {
                        selectedItem = data.get(mDialog.getSelctedPosition());
                        titleField.setContent(selectedItem.getTitle());
                    } catch (Exception ignored) {
                    }
                });
                mDialog.show();
            }
        });
    }

    @OnClick({R.id.backImg, R.id.tv_back, R.id.tv_save, R.id.tv_acquire_location, R.id.if_title})
    public void onClick(View view) {
        // backImg, tv_back, tv_save, tv_acquire_location and if_title all arrive here and are told
        // apart by view id.
        int resId = view.getId();
        if (resId == R.id.backImg || resId == R.id.tv_back) {

            finish();

        } else if (resId == R.id.tv_acquire_location) {

            gotoAcquireLocationActivity();

        } else if (resId == R.id.tv_save) {

            // form checks
            if (selectedItem == null) {
                ToastUtils.showShort("请选择巡查项");
                showPatrolIdsDialog();
                return;
            }
            // Example: before any location result lat, lng and zoom are all 0, so save shows the
            // prompt and starts a new location lookup instead of submitting.
            if (lng == 0 || lat == 0 || zoom == 0) {
                ToastUtils.showShort("请指定坐标");
                gotoAcquireLocationActivity();
                return;
            }

            // Longitude goes before latitude to match addPatrol, and zoom is sent as text, so
            // 15.0f becomes "15.0".
            mViewModel.addPatrol(selectedItem.code, lng, lat, String.valueOf(zoom), "1");

        } else if (resId == R.id.if_title) {

            showPatrolIdsDialog();

        }
    }

    private void gotoAcquireLocationActivity() {
        // The loading indicator stays up until LocationHelper reports success or failure. Both
        // paths open the picker and then hide it.
        showLoading();
        LocationHelper.get().startOnce(new LocationHelper.LocationListener() {
            @Override
            public void onLocationSucceed(double latitude, double longitude) {
                AcquireLocationTileActivity.actionStart(PatrolAddTileActivity.this,
                        true,
                        null,
                        latitude,
                        longitude,
                        12,
                        0);
                hideLoading();
            }

            @Override
            public void onLocationFailed(int errorCode) {
                // Without a fix the picker still opens, with 0 for both coordinates in place of
                // the device position.
                AcquireLocationTileActivity.actionStart(PatrolAddTileActivity.this,
                        true,
                        null,
                        0,
                        0,
                        12,
                        0);
                hideLoading();
            }
        });
    }

    CommonDialog mDialog;

    private void showPatrolIdsDialog() {
        // Once a list has arrived, the cached dialog is reshown. The list is requested again only
        // while no dialog exists yet.
        if (mDialog != null) {
            mDialog.show();
            return;
        }
        mViewModel.getPatrolIdList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled, the same 0 passed last to actionStart
        // above. The coordinate fields show the values as text, so 38.91 becomes "38.91".
        if (requestCode == 0 && resultCode == RESULT_OK) {
            lat = AcquireLocationTileActivity.parseResultLatitude(data);
            lng = AcquireLocationTileActivity.parseResultLongitude(data);
            zoom = AcquireLocationTileActivity.parseResultZoom(data);
            latField.setContent(lat + "");
            lngField.setContent(lng + "");
        }
    }
}
