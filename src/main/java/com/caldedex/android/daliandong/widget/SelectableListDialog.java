/*
 * Shows a titled dialog of selectable items as a vertical list, in which a tap marks a pending
 * choice that counts only after Confirm. selectedPosition holds the committed choice, and
 * selectPosition holds the pending choice drawn on the radio icons. Taps move only the pending
 * index. Confirm always commits it: it moves the items' selected flags and notifies the listener
 * even when the choice did not change. Close, Cancel, the back key and an outside touch all
 * restore the pending index from the committed one. Each row is forced to the dialog's width.
 */
package com.caldedex.android.daliandong.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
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

public class SelectableListDialog extends Dialog implements View.OnClickListener, CommAdapter.OnItemClickListener {
    private ImageView closeBtn;
    private TextView cancelBtn;
    private TextView confirmBtn;
    private RecyclerView listView;

    private List<? extends SelectableItem> data;
    private int selectedPosition;
    /**
     * selectPosition is what the rows display and what getSelectedPosition returns;
     * selectedPosition changes only in changeSelection.
     */
    private int selectPosition = -1;

    private SelectChangedListner listner;
    private final int windowWidth;
    final Adapter<SelectableItem> adapter;


    public SelectableListDialog(@NonNull Context context, String title, List<? extends SelectableItem> data, int selectedPosition, SelectChangedListner selectChangedListner) {
        super(context);
        this.data = data;
        this.selectedPosition = selectedPosition;
        // There is no range check. If the caller passes -1 and nothing is tapped, Confirm reports
        // -1 to the listener.
        this.selectPosition = selectedPosition;
        this.listner = selectChangedListner;
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_selectable_list);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.7f;
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // The dialog uses 95% of the physical screen width, e.g. 1080 gives 1026; rows reuse this
        // value in bindViews.
        windowWidth = (int) (dm.widthPixels * 0.95);
        params.width = windowWidth;
        getWindow().setAttributes(params);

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
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new Adapter(data);
        adapter.setmOnItemClickListener(this);
        listView.setAdapter(adapter);

        // Back-key and outside-touch cancels revert the pending choice. The plain dismiss() after
        // Confirm does not trigger this.
        setOnCancelListener(dialog -> resetSelection());
    }

    public int getSelectedPosition() {
        return this.selectPosition;
    }

    @Override
    public void onClick(View v) {
        // Every handled button closes the dialog after reverting (Close, Cancel) or committing
        // (Confirm).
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

    private void resetSelection(){
        // Nothing changes when the pending choice already equals the committed one; otherwise all
        // rows are redrawn.
        if(selectedPosition == selectPosition)
            return;
        else
            selectPosition = selectedPosition;
        adapter.notifyDataSetChanged();
    }


    private void changeSelection(int newPos){
        // Both lookups swallow failures, so an old or new index of -1 or past the end leaves those
        // flags untouched without stopping the commit.
        try {
            data.get(selectedPosition).setSelected(false);
        } catch (Exception e) {
        }
        selectedPosition = newPos;
        try {
            data.get(selectedPosition).setSelected(true);
        } catch (Exception e) {
        }
        // The listener is called on every confirm, even when newPos equals the old committed
        // index.
        if(listner != null){
            listner.onChanged(newPos);
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // A tap leaves the dialog open. All rows are redrawn because each radio compares its index
        // with selectPosition.
        if (this.selectPosition == position)
            return;
        this.selectPosition = position;
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter is an inner class, so rows can read windowWidth and selectPosition from the
     * dialog.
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
            @BindView(R.id.tv_title)
            TextView titleTv;

            ItemView() {
            }

            @Override
            public int getLayoutResId() {
                return R.layout.layout_selectable_list_item_view;
            }

            @Override
            public void bindViews(View root) {
                // The row is forced to the dialog width, e.g. 1026 px. A row without layout params
                // gets new ones with wrap-content height.
                ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
                if(layoutParams == null){
                    root.setLayoutParams(new ViewGroup.LayoutParams(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                }else
                    layoutParams.width = windowWidth;
                ButterKnife.bind(this, root);
            }

            @Override
            public void setViews() {

            }

            @Override
            public void handleData(SelectableItem selectableItem, int i) {
                titleTv.setText(selectableItem.getTitle());
                // The radio follows the pending index, not the item's selected flag, so a tap
                // shows before it is confirmed.
                radioBtn.setSelected(i == selectPosition);
            }
        }
    }

    /**
     * This is called with the committed index after each Confirm and is also used by the grid
     * dialog.
     */
    public interface SelectChangedListner{
        void onChanged(int selected);
    }
}
