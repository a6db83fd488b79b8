/*
 * Renders one entry of a function list. bindViews stores the row's Context and has ButterKnife
 * fill the two view fields. handleData then loads the entry's shortcut icon into the image with
 * Glide and shows its description as the label. bindViews must run before handleData, because the
 * Context and both views are null until it does.
 */
package com.caldedex.android.daliandong.functions.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.common.AdapterItem;
import com.caldedex.android.daliandong.network.vo.ReportItemBean;

/**
 * <p>文件描述：功能模块列表适配器<p>
 */
public class FunctionAdapterItem implements AdapterItem<ReportItemBean> {

    /**
     * Taken from the root view in bindViews, so each Glide request is tied to the Context of the
     * row that shows the image.
     */
    private Context mContext;

    @BindView(R.id.functionImg)
    ImageView funcImg;
    @BindView(R.id.functionNameTv)
    TextView funcNameTv;

    @Override
    public int getLayoutResId() {
        return R.layout.item_function_recycler_view;
    }

    @Override
    public void bindViews(View root) {
        mContext = root.getContext();
        ButterKnife.bind(this, root);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(ReportItemBean reportItemBean, int position) {
        // The launcher icon is shown in the image until the shortcut icon load finishes.
        Glide.with(mContext)
                .load(reportItemBean.getShortcutIcon())
                .placeholder(R.mipmap.ic_launcher_round)
                .into(funcImg);
        funcNameTv.setText(reportItemBean.getDescription());
    }
}
