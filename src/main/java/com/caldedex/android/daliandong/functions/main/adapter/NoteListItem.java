/*
 * Renders one note row: the note text, its modify time after a fixed label, and modify and delete
 * buttons. Callers register the two listeners through the setters. handleData then wires each
 * button so that a tap reports the row position to its listener. The click handlers read the
 * listener fields at click time, so listeners can be set before or after binding, and a null
 * listener makes the tap do nothing.
 */
package com.caldedex.android.daliandong.functions.main.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.common.AdapterItem;
import com.caldedex.android.daliandong.network.vo.NoteListBean;

/**
 * Describe: 记事本列表项
 */
public class NoteListItem implements AdapterItem<NoteListBean.PagerBean.ResultBean> {

    @BindView(R.id.contentTv)
    TextView contentTv;
    @BindView(R.id.dateTv)
    TextView dateTv;
    @BindView(R.id.modifyTv)
    TextView modifyTv;
    @BindView(R.id.deleteTv)
    TextView deleteTv;

    /**
     * Both listeners are optional and are read only when a button is tapped, not when the row is
     * bound.
     */
    private OnModifyClickListener mModifyClickListener;
    private OnDeleteClickListener mDeleteClickListener;

    public void setModifyClickListener(OnModifyClickListener mModifyClickListener) {
        this.mModifyClickListener = mModifyClickListener;
    }

    public void setDeleteClickListener(OnDeleteClickListener mDeleteClickListener) {
        this.mDeleteClickListener = mDeleteClickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_note;
    }

    @Override
    public void bindViews(View root) {
        ButterKnife.bind(this, root);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(NoteListBean.PagerBean.ResultBean resultBean, int position) {
        contentTv.setText(resultBean.getContent());
        // The label is joined in front of the raw modify time as the repository supplied it; no
        // date formatting happens here.
        dateTv.setText("日期：" + resultBean.getModifyTime());
        // The lambda captures the position of this call. Each rebind replaces the listener with
        // one that holds the new position, so a tap always reports the position from the latest
        // bind.
        modifyTv.setOnClickListener(view -> {
            if (mModifyClickListener != null) {
                mModifyClickListener.onItemClick(view, position);
            }
        });
        deleteTv.setOnClickListener(view -> {
            if (mDeleteClickListener != null) {
                mDeleteClickListener.onItemClick(view, position);
            }
        });
    }

    /**
     * Receives the tapped button and the position the row was last bound at; the delete interface
     * below has the same shape.
     */
    public interface OnModifyClickListener {
        void onItemClick(View itemView, int position);
    }

    public interface OnDeleteClickListener {
        void onItemClick(View itemView, int position);
    }
}
