/*
 * Shows a bottom-anchored dialog with a date picker and a 24-hour time picker, both seeded from
 * the constructor arguments. The theme argument is not used; the holo light theme is always passed
 * to the superclass. Confirm dismisses the dialog and then, only when both listeners are non-null,
 * reports the date first and the time second. Cancel only dismisses. Picker changes are not
 * reported while the dialog is open; values are read once, on confirm.
 */
package com.caldedex.android.daliandong.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.caldedex.android.daliandong.R;

// 选择日期
public class SelectDateDialog extends AlertDialog implements View.OnClickListener, DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    private OnDateSetListener listener;
    private OnTimeSetListener timeSetListener;
    private TextView positiveTv;
    private TextView negativeTv;
    private DatePicker picker;
    private TimePicker timePicker;

    /**
     * monthOfYear goes straight into DatePicker.init, so it must be 0-based (0 = January), while
     * onDateSet reports months 1-based.
     */
    public SelectDateDialog(Context context, int theme, OnDateSetListener dateSetListener, OnTimeSetListener timeSetListener, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
        super(context, THEME_HOLO_LIGHT);
        listener = dateSetListener;
        this.timeSetListener = timeSetListener;
        // The parameter is replaced by the dialog's own themed context, so the inflated layout
        // picks up the dialog theme.
        context = this.getContext();
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_datepicker, null);
        setView(contentView);

        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is the full display width, and the height is 30% of the display height, e.g.
        // 1920 px tall gives 576.
        lp.width = dm.widthPixels; // 设置宽度
        lp.height = (int) (dm.heightPixels * 0.3); // 设置高度
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
        positiveTv = contentView.findViewById(R.id.positiveTv);
        negativeTv = contentView.findViewById(R.id.negativeTv);
        positiveTv.setOnClickListener(this);
        negativeTv.setOnClickListener(this);


        picker = contentView.findViewById(R.id.datepick);
        timePicker = contentView.findViewById(R.id.timePicker);
        picker.init(year, monthOfYear, dayOfMonth, this);
        timePicker.setIs24HourView(true);
        // setHour and setMinute exist only from API 23; older devices need the deprecated
        // setCurrentHour and setCurrentMinute.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            timePicker.setHour(hourOfDay);
            timePicker.setMinute(minute);
        }else { timePicker.setCurrentHour(hourOfDay);
            timePicker.setCurrentMinute(minute);}

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.negativeTv: //取消
                dismiss();
                break;
            case R.id.positiveTv:
                // Dismissing first still leaves the picker views readable, so the values below are
                // taken after the window closes.
                dismiss();
                if(listener!=null&&timeSetListener!=null){
                    // Focus is cleared so a value still being typed into a picker field is applied
                    // before the fields are read.
                    picker.clearFocus();
                    // getMonth is 0-based, so +1 yields [1,12]; March reads as 2 and is reported
                    // as 3.
                    listener.onDateSet(picker, picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
                    if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
                        timeSetListener.onTimeChanged(timePicker, timePicker.getHour(), timePicker.getMinute());
                    }else timeSetListener.onTimeChanged(timePicker, timePicker.getCurrentHour(),timePicker.getCurrentMinute());
                }
                break;
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int Year, int monthOfYear, int dayOfMonth) {
        Log.e(" Picker  ", "  onDateChanged () :");
        if(view.getId()== R.id.datepick){
            this.picker.init(Year, monthOfYear, dayOfMonth, this);
        }
    }
    /**
     * Live time changes are ignored; the time is read only when confirm is pressed.
     */
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
    }

    /**
     * Called once per confirm, after onDateSet, with an hour in 0-23 because the picker uses the
     * 24-hour view.
     */
    public interface OnTimeSetListener {
        void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute);
    }

    public interface OnDateSetListener {

        /**
         * @param month [1,12]
         */
        void onDateSet(DatePicker view, int year, int month, int dayOfMonth);
    }
}
