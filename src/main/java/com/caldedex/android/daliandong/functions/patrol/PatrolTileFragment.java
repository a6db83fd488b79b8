package com.caldedex.android.daliandong.functions.patrol;

import android.arch.lifecycle.ViewModel;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.config.Constant;
import com.caldedex.android.daliandong.functions.base.HomeBaseTileFragment;
import com.caldedex.android.daliandong.network.vo.FuncItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡查 tab: the patrol tiles; a tap is routed by its name in HomeBaseTileFragment.
 */
public class PatrolTileFragment extends HomeBaseTileFragment<ViewModel> {
    @Override
    public void initViews() {
        List<FuncItemBean> patrolItems = new ArrayList<>();
        patrolItems.add(new FuncItemBean(R.mipmap.icon_patrol_record, Constant.XCDJ));
        patrolItems.add(new FuncItemBean(R.mipmap.icon_patrol_manager, Constant.XCXGL));
        setRecyclerViewData(patrolItems);
    }

    /**
     * No ViewModel of its own.
     */
    @Override
    protected Class getViewModelClazz() {
        return null;
    }
}
