/*
 * Renders one row of functions: an icon, a name and an unread-count badge taken from a
 * FuncItemBean. The adapter calls getLayoutResId and bindViews once per holder, then handleData on
 * every bind.
 */
package com.caldedex.android.daliandong.functions.base;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obnofen.api.util.StringUtils;
import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.common.AdapterItem;
import com.caldedex.android.daliandong.network.vo.FuncItemBean;

public class FuncAdapterItem implements AdapterItem<FuncItemBean> {

    @BindView(R.id.functionImg)
    ImageView funcImg;
    @BindView(R.id.functionNameTv)
    TextView funcNameTv;
    @BindView(R.id.countCardView)
    CardView countCardView;
    @BindView(R.id.countTv)
    TextView countTv;
    private Context mContext;

    @Override
    public int getLayoutResId() {
        return R.layout.item_function_recycler_view;
    }

    @Override
    public void bindViews(View view) {
        // The context is kept for Glide, which needs it on every handleData call.
        mContext = view.getContext();
        ButterKnife.bind(this, view);
    }

    @Override
    public void handleData(FuncItemBean funcItem, int position) {
        // getImgPath holds a resource id as digits; for example "2131165300" becomes that Integer,
        // and a non-numeric string throws NumberFormatException.
        Glide.with(mContext)
                .load(Integer.valueOf(funcItem.getImgPath()))
                .into(funcImg);
        funcNameTv.setText(funcItem.getFuncName());
        countTv.setText(funcItem.getFuncUnreadCount());
        if (StringUtils.isEmpty(funcItem.getFuncUnreadCount()) || funcItem.getFuncUnreadCount().equals("0")) {//如果为空或者为0
            // INVISIBLE keeps the badge's space, so names line up whether or not a count shows; a
            // value such as "00" or " 0" still shows the badge.
            countCardView.setVisibility(View.INVISIBLE);
        } else {//如果不为空
            countCardView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setViews() {

    }
}
