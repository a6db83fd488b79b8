/*
 * Fills one case-list row from any of three case record types, copying creation time, source name,
 * description and address into text views and building a flag line from light type, pooling state
 * and difficulty. bindViews must run before handleData, because ButterKnife.bind is what assigns
 * the view fields that handleData writes to.
 */
package com.caldedex.android.daliandong.functions.cases.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.common.AdapterItem;
import com.caldedex.android.daliandong.network.vo.CaseListBean;
import com.caldedex.android.daliandong.network.vo.HandleListBean;
import com.caldedex.android.daliandong.network.vo.VerifyListBean;

public class CaseListItem implements AdapterItem<Object> {

    /**
     * Each view field is assigned by ButterKnife.bind in bindViews from the view carrying the
     * given id, and stays null until then.
     */
    @BindView(R.id.caseTimeTv)
    TextView timeTv;
    @BindView(R.id.caseOriginTv)
    TextView orginTv;
    @BindView(R.id.caseDescTv)
    TextView descTv;
    @BindView(R.id.caseAddressTv)
    TextView addressTv;
    @BindView(R.id.caseFlagTv)
    TextView flagTv;


    @Override
    public int getLayoutResId() {
        return R.layout.item_case_list;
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
        // The three record types share the same getters but no common type here, so each is
        // matched and cast separately; an object of any other type leaves all five views showing
        // the text they already held.
        if (object instanceof VerifyListBean.ListBean) {
            VerifyListBean.ListBean bean = (VerifyListBean.ListBean) object;
            timeTv.setText(bean.getCreateTime());
            orginTv.setText(bean.getSourceName());
            descTv.setText(bean.getDescription());
            addressTv.setText(bean.getAddress());
            flagTv.setText(parseFlag(bean.getLightType(), bean.getNotionalPoolingstate(), bean.isKnottyType()));
        } else if (object instanceof HandleListBean.ResultBean) {
            HandleListBean.ResultBean bean = (HandleListBean.ResultBean) object;
            timeTv.setText(bean.getCreateTime());
            orginTv.setText(bean.getSourceName());
            descTv.setText(bean.getDescription());
            addressTv.setText(bean.getAddress());
            flagTv.setText(parseFlag(bean.getLightType(), bean.getNotionalPoolingstate(), bean.isKnottyType()));
        } else if (object instanceof CaseListBean.PagerBean.ResultBean) {
            CaseListBean.PagerBean.ResultBean bean = (CaseListBean.PagerBean.ResultBean) object;
            timeTv.setText(bean.getCreateTime());
            orginTv.setText(bean.getSourceName());
            descTv.setText(bean.getDescription());
            addressTv.setText(bean.getAddress());
            flagTv.setText(parseFlag(bean.getLightType(), bean.getNotionalPoolingstate(), bean.isKnottyType()));
        }
    }

    /**
     * Builds the flag text in a fixed order: light label, then pooling label, then difficulty.
     * Only a String equal to one of the listed codes yields a label, and any other non-null value
     * adds just the separating space. Example: lightType "2", pooling "0" and knottyType false
     * give the yellow-light label and the pooling-pending label, each followed by a space.
     */
    private String parseFlag(Object lightType, Object notionalPooling, boolean knottyType) {
        StringBuffer stringBuffer = new StringBuffer();
        if (lightType != null) {
            if ("1".equals(lightType)) {
                stringBuffer.append("绿灯案件");
            } else if ("2".equals(lightType)) {
                stringBuffer.append("黄灯案件");
            } else if ("3".equals(lightType)) {
                stringBuffer.append("红灯案件");
            }
            stringBuffer.append(" ");
        }
        if (notionalPooling != null) {
            if ("1".equals(notionalPooling)) {
                stringBuffer.append("归集通过");
            } else if ("-1".equals(notionalPooling)) {
                stringBuffer.append("归集不通过");
            } else if ("0".equals(notionalPooling)) {
                stringBuffer.append("归集申请中");
            }
            stringBuffer.append(" ");
        }
        if (knottyType) {
            stringBuffer.append("疑难案件");
        } else if (lightType == null && notionalPooling == null) {
            stringBuffer.append("暂无");
        }
        return stringBuffer.toString();

    }
}
