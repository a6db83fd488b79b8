/*
 * Supplies the case tab with eight function tiles: initViews builds the list and hands it to the
 * base class through setRecyclerViewData, in one call.
 */
package com.caldedex.android.daliandong.functions.cases;

import android.arch.lifecycle.ViewModel;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.config.Constant;
import com.caldedex.android.daliandong.functions.base.HomeBaseTileFragment;
import com.caldedex.android.daliandong.network.vo.FuncItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 案件 tab: the case tiles; a tap is routed by its name in HomeBaseTileFragment.
 */
public class CasesTileFragment extends HomeBaseTileFragment<ViewModel> {
    @Override
    public void initViews() {
        // Entries are added in a fixed order and passed on together; each pairs a mipmap icon with
        // a Constant name, and the base class routes a tap by that name, so a new tile's name must
        // be one that routing knows.
        List<FuncItemBean> caseItems = new ArrayList<>();
        caseItems.add(new FuncItemBean(R.mipmap.icon_case_report, Constant.SB));
        caseItems.add(new FuncItemBean(R.mipmap.icon_case_rehandle, Constant.CXCL));
        caseItems.add(new FuncItemBean(R.mipmap.icon_case_verify, Constant.HS));
        caseItems.add(new FuncItemBean(R.mipmap.icon_case_handle, Constant.CL));
        caseItems.add(new FuncItemBean(R.mipmap.icon_case_check, Constant.HC));
        caseItems.add(new FuncItemBean(R.mipmap.icon_case_arrange, Constant.XP));
        caseItems.add(new FuncItemBean(R.mipmap.icon_case_temp, Constant.ZC));
        caseItems.add(new FuncItemBean(R.mipmap.icon_case_search, Constant.AJCX));
        setRecyclerViewData(caseItems);
    }

    /**
     * No ViewModel of its own.
     */
    @Override
    protected Class getViewModelClazz() {
        return null;
    }
}
