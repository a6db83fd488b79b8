/*
 * Shows the display name of one popup choice, taking it from whichever of five option types the
 * item is: street, community, grid, attribute or category. bindViews must run first so that nameTv
 * is assigned.
 */
package com.caldedex.android.daliandong.functions.cases.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.common.AdapterItem;
import com.caldedex.android.daliandong.network.vo.CaseAttrBean;
import com.caldedex.android.daliandong.network.vo.CaseCategoryBean;
import com.caldedex.android.daliandong.network.vo.CaseCommunityBean;
import com.caldedex.android.daliandong.network.vo.CaseGridBean;
import com.caldedex.android.daliandong.network.vo.CaseStreetBean;

public class PopupAdapterItem implements AdapterItem<Object> {
    @BindView(R.id.nameTv)
    TextView nameTv;

    @Override
    public int getLayoutResId() {
        return R.layout.item_popup_window;
    }

    @Override
    public void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(Object object, int position) {
        // The types expose their label through getText, getDESCRIPTION or getCodeName, so the
        // chain picks the getter by runtime type. An object of any other type leaves nameTv with
        // its previous text, which on a reused row is an earlier item's name.
        if (object instanceof CaseStreetBean) {
            nameTv.setText(((CaseStreetBean) object).getText());
        } else if (object instanceof CaseCommunityBean) {
            nameTv.setText(((CaseCommunityBean) object).getDESCRIPTION());
        } else if (object instanceof CaseGridBean) {
            nameTv.setText(((CaseGridBean) object).getDESCRIPTION());
        } else if (object instanceof CaseAttrBean) {
            nameTv.setText(((CaseAttrBean) object).getCodeName());
        } else if (object instanceof CaseCategoryBean) {
            nameTv.setText(((CaseCategoryBean) object).getText());
        }
    }
}
