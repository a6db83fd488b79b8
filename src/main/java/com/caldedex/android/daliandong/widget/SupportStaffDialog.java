/*
 * Shows support-staff groups in a dialog that fills 95% of the screen and closes on any button
 * click or outside touch. An outer RecyclerView uses ListAdapter to give each group bean a row
 * with a title and its own nested RecyclerView. Each time a row is bound, it builds a fresh
 * ListItemAdapter over that group's content beans. Those entries show a name line and a phone
 * line. Both adapters are inner classes, so their item views can reach the dialog's context. The
 * only input is the list passed to the constructor, and nothing is returned to the caller.
 */
package com.caldedex.android.daliandong.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.caldedex.android.daliandong.network.vo.SupportStaffBean;

import java.util.List;

public class SupportStaffDialog extends Dialog implements View.OnClickListener {

    private final int windowWidth;
    private final int windowHeight;
    private ImageView closeBtn;
    private TextView cancelBtn;
    private TextView confirmBtn;
    private RecyclerView listView;
    private List<SupportStaffBean.DBean> data;
    private SelectableListDialog.SelectChangedListner listner;
    private int selectPosition = -1;
    final ListAdapter<SelectableItem> adapter;
    private int selectedPosition;

    public SupportStaffDialog(@NonNull Context context, List<SupportStaffBean.DBean> data) {
        super(context);
        this.data = data;
        this.selectedPosition = selectPosition;
        setCanceledOnTouchOutside(true);
        // The no-title feature has to be requested before setContentView, because Android refuses
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_support_staff_list);
        // The window attributes are edited on a copy and only take effect when they are passed
        // back through setAttributes below.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        // The size comes from the system display metrics and is truncated to int. For example, a
        // 1080×2340 screen gives a 1026×2223 pixel window.
        windowWidth = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.95);
        windowHeight = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.95);
        lp.width = windowWidth;
        lp.height = windowHeight;
        getWindow().setAttributes(lp);
        TextView titleTv = findViewById(R.id.tv_title);
        titleTv.setText("网格辅助人员");
        closeBtn = findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(this);
        cancelBtn = findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(this);
        listView = findViewById(R.id.rv);
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The adapter is built with the raw type, so the group beans in data reach ListAdapter
        // even though its declared element type differs. ItemView.handleData then receives each
        // one as a DBean.
        adapter = new ListAdapter(data);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The cases do nothing on their own. Every click, from close, cancel or any other view
        // routed here, falls through to dismiss().
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.btn_cancel:
                break;
            case R.id.btn_confirm:
                break;
        }
        dismiss();
    }

    /**
     * This is a non-static inner class, so its ItemView can call
     * SupportStaffDialog.this.getContext() for the nested layout manager.
     */
    class ListAdapter<T> extends CommAdapter<T> {

        public ListAdapter(@Nullable List<T> list) {
            super(list);
        }

        @Override
        public AdapterItem createAdapterItem(Object o) {
            return new ItemView();
        }

        class ItemView implements AdapterItem<SupportStaffBean.DBean> {
            @BindView(R.id.titleTv)
            TextView titleTv;
            @BindView(R.id.listRv)
            RecyclerView listRv;

            @Override
            public int getLayoutResId() {
                return R.layout.layout_support_staff_list_item_view;
            }

            @Override
            public void bindViews(View root) {
                // ButterKnife fills titleTv and listRv from the row root. This must happen before
                // handleData touches them.
                ButterKnife.bind(this, root);
            }

            private ListItemAdapter listItemAdapter;

            @Override
            public void setViews() {

            }

            @Override
            public void handleData(SupportStaffBean.DBean dBean, int i) {
                titleTv.setText(dBean.getTitle());
                // A new inner adapter and layout manager are created on every bind. A reused row
                // therefore shows only the current group's entries, never leftovers from a
                // previous group.
                listItemAdapter = new ListItemAdapter(dBean.getContent());
                listRv.setLayoutManager(new LinearLayoutManager(SupportStaffDialog.this.getContext(), RecyclerView.VERTICAL, false));
                listRv.setAdapter(listItemAdapter);
            }
        }
    }


    /**
     * This adapter shows one group's content beans. It is created per group row by
     * ListAdapter.ItemView.handleData.
     */
    class ListItemAdapter<T> extends CommAdapter<T> {

        public ListItemAdapter(@Nullable List<T> list) {
            super(list);
        }

        @Override
        public AdapterItem createAdapterItem(Object o) {
            return new ItemView();
        }

        class ItemView implements AdapterItem<SupportStaffBean.DBean.ContentBean> {
            @BindView(R.id.telTv)
            TextView telTv;
            @BindView(R.id.nameTv)
            TextView nameTv;

            @Override
            public int getLayoutResId() {
                return R.layout.layout_support_staff_sub_item_view;
            }

            @Override
            public void bindViews(View root) {
                ButterKnife.bind(this, root);
            }

            @Override
            public void setViews() {

            }

            @Override
            public void handleData(SupportStaffBean.DBean.ContentBean contentBean, int i) {
                // The values are concatenated after fixed name and phone labels. A null getter
                // result appears as the text "null" after its label.
                nameTv.setText("姓名：" + contentBean.getUSER_ID());
                telTv.setText("电话：" + contentBean.getMOBILE());

            }
        }
    }

}
