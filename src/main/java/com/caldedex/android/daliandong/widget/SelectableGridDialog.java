/*
 * Shows a titled dialog of selectable items as a three-column image grid, in which a tap only
 * marks a pending choice until Confirm is pressed. Two indices are kept: selectedPosition is the
 * committed choice, and selectPosition is the pending one drawn on the radio icons. Taps change
 * only the pending index. Confirm commits it, moving the items' selected flags and notifying the
 * listener, but only when it differs from the committed one. Close, Cancel, the back key and an
 * outside touch all restore the pending index to the committed one. Each row loads the item's
 * title as an image through Glide.
 */
package com.caldedex.android.daliandong.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.common.AdapterItem;
import com.caldedex.android.daliandong.common.CommAdapter;
import com.caldedex.android.daliandong.network.vo.SelectableItem;

import java.util.List;

public class SelectableGridDialog extends Dialog implements View.OnClickListener, CommAdapter.OnItemClickListener {
    final Adapter<SelectableItem> adapter;
    private ImageView closeBtn;
    private TextView cancelBtn;
    private TextView confirmBtn;
    private RecyclerView listView;

    private List<? extends SelectableItem> data;
    /**
     * selectedPosition is the committed choice; selectPosition is the pending choice shown in the
     * grid and returned by getSelectedPosition.
     */
    private int selectedPosition;
    private int selectPosition = -1;

    private SelectableListDialog.SelectChangedListner listner;
    private final int windowWidth;

    public SelectableGridDialog(@NonNull Context context, String title, List<? extends SelectableItem> data, int selected, SelectableListDialog.SelectChangedListner changedListner) {
        super(context);
        this.data = data;
        this.selectedPosition = selected;
        // Both indices start at the caller's value with no range check, so -1 or an index past the
        // end means no row shows as selected.
        this.selectPosition = selected;
        this.listner = changedListner;
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_selectable_list);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.7f;
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // The width is 95% of the physical screen width, e.g. 1080 gives 1026; the height is left
        // to the layout.
        windowWidth = (int) (dm.widthPixels * 0.95);
        params.width = windowWidth;
        getWindow().setAttributes(params);

        // The title is replaced only for a non-empty string; otherwise the layout's own title text
        // stays.
        if(!TextUtils.isEmpty(title)){
            TextView tvTitle = findViewById(R.id.tv_title);
            tvTitle.setText(title);
        }

        closeBtn = findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(this);
        confirmBtn = findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(this);
        cancelBtn = findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(this);
        listView = findViewById(R.id.rv);
        listView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new Adapter(data);
        adapter.setmOnItemClickListener(this);
        listView.setAdapter(adapter);

        // This runs on back-key or outside-touch cancels, not on dismiss(), so the dismiss after
        // Confirm does not undo the commit.
        setOnCancelListener(dialog -> resetSelection());
    }

    public int getSelectedPosition() {
        return this.selectPosition;
    }

    @Override
    public void onClick(View v) {
        // Every handled button ends in dismiss. Close and Cancel revert the pending choice first,
        // and Confirm commits it first.
        switch (v.getId()){
            case R.id.iv_close:
            case R.id.btn_cancel:
                resetSelection();
                break;
            case R.id.btn_confirm:
                changeSelection(selectPosition);
                break;
        }
        dismiss();
    }


    /**
     * This only redraws when the pending index really differs from the committed one.
     */
    private void resetSelection(){
        if(selectedPosition == selectPosition)
            return;
        else
            selectPosition = selectedPosition;
        adapter.notifyDataSetChanged();
    }


    private void changeSelection(int newPos){
        // Confirming without a change leaves the flags alone and sends no callback.
        if(newPos != selectedPosition) {
            // A failing lookup is swallowed. For example, a committed index of -1 throws and is
            // ignored, so the first confirmed choice still sets the new flag.
            try {
                data.get(selectedPosition).setSelected(false);
            } catch (Exception e) {
            }
            selectedPosition = newPos;
            try {
                data.get(selectedPosition).setSelected(true);
            } catch (Exception e) {
            }
            // The listener receives the new index after both flags have been updated.
            if(listner != null){
                listner.onChanged(newPos);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The dialog stays open. Every row is redrawn because each radio icon compares its own
        // index with selectPosition.
        if (this.selectPosition == position)
            return;
        this.selectPosition = position;
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter is an inner class so its rows can read the dialog's selectPosition and context.
     */
    class Adapter<T extends SelectableItem> extends CommAdapter<T> {

        public Adapter(@Nullable List<T> data) {
            super(data);
        }

        @Override
        public AdapterItem createAdapterItem(Object o) {
            return new ItemView();
        }

        class ItemView implements AdapterItem<SelectableItem> {
            @BindView(R.id.ll_item_view)
            View itemView;
            @BindView(R.id.iv_radio_btn)
            ImageView radioBtn;
            @BindView(R.id.shotcutImg)
            ImageView shortcutImg;


            ItemView() {
            }

            @Override
            public int getLayoutResId() {
                return R.layout.layout_selectable_grid_item_view;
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
                // the item title holds the image address
                Glide.with(getContext()).load(selectableItem.getTitle()).into(shortcutImg);
                // The radio state comes from the pending index rather than the item's flag, so
                // taps show before they are committed.
                radioBtn.setSelected(i == selectPosition);
            }
        }
    }

    public interface SelectChangedListner{
        void onChanged(int selected);
    }
}
