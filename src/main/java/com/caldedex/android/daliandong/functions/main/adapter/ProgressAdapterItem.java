/*
 * Renders one progress row with a title. When the item has tasks, the row also shows a done/total
 * ratio, a progress bar in the item's own color, and a percentage. When the total is zero, it
 * shows only a no-task message. handleData sets every visibility in both branches, so a recycled
 * row never keeps the state of an earlier item.
 */
package com.caldedex.android.daliandong.functions.main.adapter;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.common.AdapterItem;
import com.caldedex.android.daliandong.network.vo.ProgressListBean;
import com.caldedex.android.daliandong.utils.DensityUtil;
import com.caldedex.android.daliandong.utils.ValueUtils;

/**
 * <p>文件描述：首页题额列表项<p>
 *
 */
public class ProgressAdapterItem implements AdapterItem<ProgressListBean> {

    @BindView(R.id.dayProgressTv)
    TextView progressTitleTv;
    @BindView(R.id.ratioTv)
    TextView ratioTv;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressPercentTv)
    TextView percentTv;
    @BindView(R.id.noTaskTv)
    TextView noTaskTv;

    @Override
    public int getLayoutResId() {
        return R.layout.item_progress_recycler_view;
    }

    @Override
    public void bindViews(View root) {
        ButterKnife.bind(this, root);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(ProgressListBean itemBean, int position) {
        progressTitleTv.setText(itemBean.getTitle());
        // A zero total skips setMax and the percentage calculation completely, so neither runs
        // with a zero divisor.
        if (itemBean.getTotal() == 0) {
            ratioTv.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            percentTv.setVisibility(View.GONE);
            noTaskTv.setVisibility(View.VISIBLE);
        } else {
            // The bar's progress drawable must be a LayerDrawable that has a layer with id
            // android.R.id.progress. Otherwise the cast fails, or the new drawable has no layer to
            // replace.
            LayerDrawable progressDrawable = (LayerDrawable) progressBar.getProgressDrawable();
            final GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(DensityUtil.dp2px(5));
            background.setColor(itemBean.getColor());
            // Clipping horizontally from the start edge shows only the part of the rounded colored
            // shape that matches progress/max. For example, done 3 of total 4 shows the leading
            // three quarters.
            ClipDrawable clipDrawable = new ClipDrawable(background, Gravity.START, ClipDrawable.HORIZONTAL);
            progressDrawable.setDrawableByLayerId(android.R.id.progress, clipDrawable);

            // For example, done 3 and total 4 shows the text "3/4".
            ratioTv.setText(itemBean.getDone() + "/" + itemBean.getTotal());
            progressBar.setMax(itemBean.getTotal());
            progressBar.setProgress(itemBean.getDone());
            percentTv.setText(ValueUtils.getPercent(itemBean.getDone(), itemBean.getTotal()));
            ratioTv.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            percentTv.setVisibility(View.VISIBLE);
            noTaskTv.setVisibility(View.GONE);
        }
    }
}
