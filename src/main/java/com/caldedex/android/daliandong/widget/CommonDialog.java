/*
 * Shows a near-full-screen dialog that lists selectable items in a ten-column grid, with at most
 * one item marked as chosen. The constructor marks the starting item, sizes the window and wires
 * the adapter to this dialog as its click listener. A tap on a different item moves the selected
 * flag from the old item to the new one on the caller's shared list, redraws both rows and closes
 * the dialog. Afterwards the caller reads the chosen index through getSelctedPosition. The close
 * icon only dismisses, so the last choice stays in effect.
 */
package com.caldedex.android.daliandong.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.common.AdapterItem;
import com.caldedex.android.daliandong.common.CommAdapter;
import com.caldedex.android.daliandong.network.vo.SelectableItem;

import java.util.List;

public class CommonDialog extends Dialog implements View.OnClickListener, CommAdapter.OnItemClickListener {
    private ImageView closeBtn;
    private RecyclerView listView;

    private List<? extends SelectableItem> data;
    final Adapter adapter;

    /**
     * -1 means nothing is chosen. It stays -1 when the list is null or the constructor index is
     * out of range.
     */
    private int selectPosition = -1;

    public CommonDialog(@NonNull Context context, List<? extends SelectableItem> data, int selectPosition) {
        super(context);
        this.data = data;
        // Only an index in [0, size) is accepted; for example, 5 with a 3-item list is ignored and
        // nothing is marked. The flag is written onto the caller's item objects, so it outlives
        // the dialog.
        if (data != null && selectPosition >= 0 && selectPosition < data.size()) {
            this.selectPosition = selectPosition;
            data.get(selectPosition).setSelected(true);
        }
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_grid);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.7f;
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // The window takes 95% of the physical screen in each direction, e.g. 1080x1920 gives
        // 1026x1824; system metrics are used, not the activity's.
        params.width = (int) (dm.widthPixels * 0.95);
        params.height = (int) (dm.heightPixels * 0.95);
        getWindow().setAttributes(params);

        closeBtn = findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(this);

        listView = findViewById(R.id.rv);
        listView.setLayoutManager(new GridLayoutManager(context, 10));
        adapter = new Adapter(data);
        adapter.setmOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    public int getSelctedPosition(){
        return this.selectPosition;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping the item that is already chosen does nothing and keeps the dialog open.
        if (this.selectPosition == position)
            return;
        // The old item is cleared before the new one is set, so the flags stay exclusive; only the
        // two affected rows are redrawn.
        if (this.selectPosition >= 0) {
            data.get(this.selectPosition).setSelected(false);
            adapter.notifyItemChanged(this.selectPosition);
        }
        this.selectPosition = position;
        data.get(position).setSelected(true);
        adapter.notifyItemChanged(position);
        dismiss();
    }

    static class Adapter<T extends SelectableItem> extends CommAdapter<T> {

        public Adapter(@Nullable List<T> data) {
            super(data);
        }

        @Override
        public AdapterItem createAdapterItem(Object o) {
            return new ItemView();
        }

        /**
         * The row's radio state is read from the item's own selected flag, so it follows the flags
         * changed in onItemClick.
         */
        class ItemView implements AdapterItem<SelectableItem> {
            @BindView(R.id.ll_item_view)
            View itemView;
            @BindView(R.id.iv_radio_btn)
            ImageView radioBtn;
            @BindView(R.id.tv_title)
            TextView titleTv;

            ItemView() {
            }

            @Override
            public int getLayoutResId() {
                return R.layout.layout_patrol_id_item_view;
            }

            @Override
            public void bindViews(View root) {
                ButterKnife.bind(this, root);
            }

            @Override
            public void setViews() {

            }

            @Override
            public void handleData(SelectableItem selectableItem, int i) {
                titleTv.setText(selectableItem.getTitle());
                radioBtn.setSelected(selectableItem.isSelected());
            }
        }
    }
}
