/*
 * Shows or edits one coordinate as two text fields. actionStart puts the editable flag, title,
 * latitude, longitude and zoom into the intent and starts the page for a result. onPageCreate
 * fills the fields from those extras and enables them only when editable. confirm parses the
 * fields and finishes with RESULT_OK, and the caller reads the result through the three
 * parseResult methods.
 */
package com.caldedex.android.daliandong.functions.patrol.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.functions.base.BaseTileActivity;
import com.caldedex.android.daliandong.utils.ToastUtils;

/**
 * 坐标选取 / 查看
 * The map picker is a device/SDK part, so the coordinate is shown as two numbers, latitude and
 * longitude. When editable they can be changed and confirmed, which returns RESULT_OK with the
 * coordinate and the zoom it was opened with.
 */
public class AcquireLocationTileActivity extends BaseTileActivity {

    /**
     * The same keys serve both the request intent and the result intent, so lat, lng and zoom read
     * the same way in each direction.
     */
    private static final String KEY_EDITABLE = "editable";
    private static final String KEY_TITLE = "title";
    private static final String KEY_LAT = "lat";
    private static final String KEY_LNG = "lng";
    private static final String KEY_ZOOM = "zoom";

    private EditText latitudeEt;
    private EditText longitudeEt;
    /**
     * Not editable on the page; it is kept from the request only so that confirm can return it
     * unchanged.
     */
    private float zoom;

    /**
     * @param title null shows the default title
     */
    public static void actionStart(Activity from, boolean editable, String title,
                                   double latitude, double longitude, float zoom, int requestCode) {
        Intent intent = new Intent(from, AcquireLocationTileActivity.class);
        intent.putExtra(KEY_EDITABLE, editable);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_LAT, latitude);
        intent.putExtra(KEY_LNG, longitude);
        intent.putExtra(KEY_ZOOM, zoom);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * A missing extra reads as 0, so a result without a coordinate yields 0.0, 0.0 rather than an
     * error.
     */
    public static double parseResultLatitude(Intent data) {
        return data.getDoubleExtra(KEY_LAT, 0);
    }

    public static double parseResultLongitude(Intent data) {
        return data.getDoubleExtra(KEY_LNG, 0);
    }

    public static float parseResultZoom(Intent data) {
        return data.getFloatExtra(KEY_ZOOM, 0);
    }

    @Override
    protected Class getViewModelClazz() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_acquire_location;
    }

    @Override
    protected void onPageCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        boolean editable = intent.getBooleanExtra(KEY_EDITABLE, false);
        String title = intent.getStringExtra(KEY_TITLE);
        zoom = intent.getFloatExtra(KEY_ZOOM, 0);

        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText(title != null ? title : "选取坐标");
        latitudeEt = findViewById(R.id.et_latitude);
        longitudeEt = findViewById(R.id.et_longitude);
        // String.valueOf prints the double in full; for example, 38.9 shows as 38.9 and a missing
        // value shows as 0.0.
        latitudeEt.setText(String.valueOf(intent.getDoubleExtra(KEY_LAT, 0)));
        longitudeEt.setText(String.valueOf(intent.getDoubleExtra(KEY_LNG, 0)));
        // When not editable, both fields are disabled and the confirm button is hidden, so the
        // page can only close through back, which sets no result.
        latitudeEt.setEnabled(editable);
        longitudeEt.setEnabled(editable);

        View confirmTv = findViewById(R.id.tv_confirm);
        confirmTv.setVisibility(editable ? View.VISIBLE : View.GONE);
        confirmTv.setOnClickListener(v -> confirm());
        findViewById(R.id.backImg).setOnClickListener(v -> finish());
    }

    private void confirm() {
        double latitude;
        double longitude;
        try {
            // Input is trimmed before parsing, so " 38.9 " is accepted. Empty text or letters
            // throw NumberFormatException, which shows a toast and leaves the page open. No range
            // check is made.
            latitude = Double.parseDouble(latitudeEt.getText().toString().trim());
            longitude = Double.parseDouble(longitudeEt.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请输入正确的坐标");
            return;
        }
        Intent data = new Intent();
        data.putExtra(KEY_LAT, latitude);
        data.putExtra(KEY_LNG, longitude);
        data.putExtra(KEY_ZOOM, zoom);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
