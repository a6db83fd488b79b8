package com.caldedex.android.daliandong.functions.patrol.location;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.functions.base.BaseTileActivity;
import com.obnofen.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡查地图
 * The map view is a device/SDK part, so the patrol points ("patrols" with their "names") and the
 * current position ("lat", "lng") are shown as text.
 */
public class MapTileActivity extends BaseTileActivity {

    @Override
    protected Class getViewModelClazz() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    protected void onPageCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        ArrayList<LatLng> patrols = intent.getParcelableArrayListExtra("patrols");
        ArrayList<String> names = intent.getStringArrayListExtra("names");
        double lat = intent.getDoubleExtra("lat", 0);
        double lng = intent.getDoubleExtra("lng", 0);

        ((TextView) findViewById(R.id.title_tv)).setText("巡查地图");
        findViewById(R.id.backImg).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_current_position)).setText("当前位置：" + lat + "," + lng);

        // "patrols" and "names" are filled in the same order by the caller.
        List<String> rows = new ArrayList<>();
        if (patrols != null) {
            for (int i = 0; i < patrols.size(); i++) {
                String name = names != null && i < names.size() ? names.get(i) : "";
                rows.add(name + "  " + patrols.get(i).latitude + "," + patrols.get(i).longitude);
            }
        }
        ListView listView = findViewById(R.id.lv_patrol_points);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
