/*
 * Lists patrol points for a patrol record through CommAdapter. Every row uses the same ItemView,
 * which finds its three TextViews once in bindViews and refills them from the item in handleData
 * each time the row is bound.
 */
package com.caldedex.android.daliandong.functions.patrol.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.common.AdapterItem;
import com.caldedex.android.daliandong.common.CommAdapter;
import com.caldedex.android.daliandong.network.vo.PatrolItemTypeHolder;

import java.util.List;

/**
 * 巡查项列表: one row per patrol point with its name, coordinate and whether it has been reached
 * (selected) in this patrol.
 */
public class PatrolRecordListAdapter<T extends PatrolItemTypeHolder> extends CommAdapter<T> {

    public PatrolRecordListAdapter(@Nullable List<T> datas) {
        super(datas);
    }

    @Override
    public AdapterItem createAdapterItem(Object type) {
        // The row type is ignored, so every row uses the same layout.
        return new ItemView();
    }

    class ItemView implements AdapterItem<T> {
        TextView nameTv;
        TextView positionTv;
        TextView stateTv;

        @Override
        public int getLayoutResId() {
            return R.layout.item_patrol_record;
        }

        @Override
        public void bindViews(View root) {
            nameTv = root.findViewById(R.id.tv_patrol_name);
            positionTv = root.findViewById(R.id.tv_patrol_position);
            stateTv = root.findViewById(R.id.tv_patrol_state);
        }

        @Override
        public void setViews() {
        }

        @Override
        public void handleData(T item, int position) {
            nameTv.setText(item.getTitle());
            // Latitude comes first, then longitude, joined by a comma with no space; for example,
            // 38.9 and 121.6 show as 38.9,121.6.
            positionTv.setText(item.getItemLat() + "," + item.getItemLng());
            // All three texts are set on every bind, so a recycled row does not keep the previous
            // item's state.
            stateTv.setText(item.isSelected() ? "已巡查" : "未巡查");
        }
    }
}
