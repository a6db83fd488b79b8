/*
 * Shows one patrol item's identifier and coordinates, lets the user choose which inspection
 * periods from day to year apply to it, and saves them. The item arrives as a Parcelable under
 * KEY_DATA through an actionStart overload, which starts this screen for a result. Each checkbox
 * change is written straight into the held item. Save sends its id and six flags through
 * PatrolTypeEditViewModel, and a successful save finishes with RESULT_OK.
 */
package com.caldedex.android.daliandong.functions.patrol.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.functions.base.BaseTileActivity;
import com.caldedex.android.daliandong.network.vo.BaseResponseBeanNew;
import com.caldedex.android.daliandong.network.vo.PatrolItemBean;
import com.caldedex.android.daliandong.network.vo.PatrolItemBeanNew;
import com.caldedex.android.daliandong.network.vo.PatrolItemTypeHolder;

public class PatrolTypeEditTileActivity extends BaseTileActivity<PatrolTypeEditViewModel>
        implements CompoundButton.OnCheckedChangeListener {

    /**
     * Extra key for the item passed in, also read by parseResultData for a returned item.
     */
    public static final String KEY_DATA = "patrol_data";

    @BindView(R.id.editImg)
    ImageView editBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.tv_patrol_title)
    TextView patrolTitleTv;
    @BindView(R.id.tv_patrol_lng)
    TextView patrolLngTv;
    @BindView(R.id.tv_patrol_lat)
    TextView patrolLatTv;

    @BindView(R.id.cb_day)
    CheckBox dayCheckbox;
    @BindView(R.id.cb_week)
    CheckBox weekCheckbox;
    @BindView(R.id.cb_month)
    CheckBox monthCheckbox;
    @BindView(R.id.cb_season)
    CheckBox seasonCheckbox;
    @BindView(R.id.cb_half_year)
    CheckBox halfYearCheckbox;
    @BindView(R.id.cb_year)
    CheckBox yearCheckbox;

    /**
     * Received item; checkbox changes update it in place, so it holds what save will send.
     */
    private PatrolItemTypeHolder data;

    @Override
    protected Class<PatrolTypeEditViewModel> getViewModelClazz() {
        return PatrolTypeEditViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patrol_type_edit;
    }

    @Override
    protected void onPageCreate(Bundle savedInstanceState) {

        // A missing extra, or one of another type, ends the screen with IllegalArgumentException
        // before any view is bound.
        Parcelable parcelable = getIntent().getParcelableExtra(KEY_DATA);
        if (parcelable == null || !(parcelable instanceof PatrolItemTypeHolder)) {
            throw new IllegalArgumentException("Illegal extra data.");
        }
        // Assigned before bind, because bind attaches the checked-change handler and the
        // setChecked calls below write into data through it.
        data = (PatrolItemTypeHolder) parcelable;

        ButterKnife.bind(this);

        editBtn.setVisibility(View.GONE);
        titleTv.setText("编辑巡查类型");

        patrolTitleTv.setText(data.getInspectorItemID());
        patrolLngTv.setText(data.getItemLng());
        patrolLatTv.setText(data.getItemLat());

        // A setChecked that flips a box's state also fires onCheckedChanged, which writes the same
        // value back, so this setup leaves data unchanged.
        dayCheckbox.setChecked(data.isDay());
        weekCheckbox.setChecked(data.isWeek());
        monthCheckbox.setChecked(data.isMonth());
        seasonCheckbox.setChecked(data.isSeason());
        halfYearCheckbox.setChecked(data.isHalfYear());
        yearCheckbox.setChecked(data.isYear());

        // Only success is handled here, and it finishes with RESULT_OK.
        observeData(mViewModel.getPatrolTypeEditResult(), new Callback<BaseResponseBeanNew>() {
            @Override
            protected void onSuccess(BaseResponseBeanNew data, String msg) {
                finishWithResult();
            }
        });
    }

    @OnClick({R.id.backImg, R.id.tv_back, R.id.tv_save})
    public void click(View view) {
        int resId = view.getId();
        if (resId == R.id.backImg || resId == R.id.tv_back) {

            finish();

        } else if (resId == R.id.tv_save) {

            // Sends the flags as they stand in data after all checkbox edits, not as first
            // received.
            mViewModel.editPatrolType(data.getId(),
                    data.isDay(),
                    data.isWeek(),
                    data.isMonth(),
                    data.isSeason(),
                    data.isHalfYear(),
                    data.isYear());
        }
    }

    @OnCheckedChanged({
            R.id.cb_day,
            R.id.cb_week,
            R.id.cb_month,
            R.id.cb_season,
            R.id.cb_half_year,
            R.id.cb_year})
    @Override
    public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
        // Each box maps to one flag setter; an unknown id changes nothing.
        int resId = cb.getId();
        if (resId == R.id.cb_day) {
            data.setDay(isChecked);
        } else if (resId == R.id.cb_week) {
            data.setWeek(isChecked);
        } else if (resId == R.id.cb_month) {
            data.setMonth(isChecked);
        } else if (resId == R.id.cb_season) {
            data.setSeason(isChecked);
        } else if (resId == R.id.cb_half_year) {
            data.setHalfYear(isChecked);
        } else if (resId == R.id.cb_year) {
            data.setYear(isChecked);
        }
    }

    /**
     * All three overloads store their argument under KEY_DATA and start this screen with the
     * caller's request code. Only a PatrolItemTypeHolder passes the check in onPageCreate.
     */
    public static void actionStart(Activity from, PatrolItemTypeHolder data, int requestCode) {
        Intent intent = new Intent(from, PatrolTypeEditTileActivity.class);
        intent.putExtra(PatrolTypeEditTileActivity.KEY_DATA, data);
        from.startActivityForResult(intent, requestCode);
    }

    public static void actionStart(Activity from, PatrolItemBean.Pager.Result data, int requestCode) {
        Intent intent = new Intent(from, PatrolTypeEditTileActivity.class);
        intent.putExtra(PatrolTypeEditTileActivity.KEY_DATA, data);
        from.startActivityForResult(intent, requestCode);
    }

    public static void actionStart(Activity from, PatrolItemBeanNew.Data data, int requestCode) {
        Intent intent = new Intent(from, PatrolTypeEditTileActivity.class);
        intent.putExtra(PatrolTypeEditTileActivity.KEY_DATA, data);
        from.startActivityForResult(intent, requestCode);
    }

    public void finishWithResult() {
        // No intent is attached, so the caller gets RESULT_OK without data.
        setResult(Activity.RESULT_OK);
        finish();
    }

    public PatrolItemBean.Pager.Result parseResultData(Intent data) {
        // Returns the item under KEY_DATA only if it is a PatrolItemBean.Pager.Result; a missing
        // extra or any other type gives null. The intent is used directly, so it must not be null.
        Parcelable parcelable = data.getParcelableExtra(KEY_DATA);
        if (parcelable != null && parcelable instanceof PatrolItemBean.Pager.Result) {
            return (PatrolItemBean.Pager.Result) parcelable;
        } else {
            return null;
        }
    }
}
