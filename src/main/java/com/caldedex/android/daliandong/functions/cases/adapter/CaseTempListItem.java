/*
 * Fills a row for a temporary case record with time, description and address, and forwards taps on
 * its delete view to a listener along with the row's position. The listener may be set before or
 * after handleData, because the click handler reads it only when the tap happens.
 */
package com.caldedex.android.daliandong.functions.cases.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.common.AdapterItem;
import com.caldedex.android.daliandong.network.vo.TempListBean;

public class CaseTempListItem implements AdapterItem<TempListBean.PagerBean.ResultBean> {

    @BindView(R.id.caseTimeTv)
    TextView timeTv;
    @BindView(R.id.caseDescTv)
    TextView descTv;
    @BindView(R.id.caseAddressTv)
    TextView adressTv;
    @BindView(R.id.caseDelTv)
    TextView deleteTv;


    @Override
    public int getLayoutResId() {
        return R.layout.item_case_temp;
    }

    @Override
    public void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void setViews() {

    }

    private OnDeleteClickListener mDeleteClickListener;

    public interface OnDeleteClickListener{
        void onItemClick(View view, int position);
    }

    public void setmDeleteClickListener(OnDeleteClickListener mDeleteClickListener) {
        this.mDeleteClickListener = mDeleteClickListener;
    }

    @Override
    public void handleData(TempListBean.PagerBean.ResultBean resultBean, int position) {
        timeTv.setText(resultBean.getCreateTime());
        descTv.setText(resultBean.getDescription());
        adressTv.setText(resultBean.getAddress());

        // The position is captured at bind time, and each handleData call replaces the previous
        // click handler, so a reused row reports the position it was last bound to. With no
        // listener set, a tap does nothing.
        deleteTv.setOnClickListener(view -> {
            if (mDeleteClickListener != null){
                mDeleteClickListener.onItemClick(view,position);
            }
        });
    }
}
