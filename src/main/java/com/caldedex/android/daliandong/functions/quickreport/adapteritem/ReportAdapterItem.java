/*
 * Renders one read-only template row: an icon loaded by Glide with a launcher placeholder, the
 * description as its name, and a checkbox showing the first-page flag. CommAdapter drives it
 * through getLayoutResId, bindViews and handleData. The delete view is left as the layout defines
 * it.
 */
package com.caldedex.android.daliandong.functions.quickreport.adapteritem;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.common.AdapterItem;
import com.caldedex.android.daliandong.network.vo.TemplateBean;

public class ReportAdapterItem implements AdapterItem<TemplateBean.CaseinfoTemplatesBean> {
    @BindView(R.id.quickCb)
    CheckBox checkBox;
    @BindView(R.id.quickIconImg)
    ImageView iconImg;
    @BindView(R.id.quickNameTv)
    TextView nameTv;
    @BindView(R.id.quickDelTv)
    TextView deleteTv;
    private Context mContext;
    private TemplateBean.CaseinfoTemplatesBean itemData;

    @Override
    public int getLayoutResId() {
        return R.layout.item_quick_report;
    }

    @Override
    public void bindViews(View root) {
        // The context is kept for Glide, which runs on every handleData.
        mContext = root.getContext();
        ButterKnife.bind(this, root);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(TemplateBean.CaseinfoTemplatesBean itemData, int position) {
        this.itemData = itemData;
        Glide.with(mContext).load(itemData.getShortcutIcon()).
                placeholder(R.mipmap.ic_launcher_round).into(iconImg);
        nameTv.setText(itemData.getDescription());
        // Checked only when the flag is exactly "1"; null or "0" shows unchecked.
        checkBox.setChecked(itemData.getShowInfirstpage() != null && itemData.getShowInfirstpage().equals("1"));
        // Taps cannot toggle a template's flag here.
        checkBox.setClickable(false);
    }
}
