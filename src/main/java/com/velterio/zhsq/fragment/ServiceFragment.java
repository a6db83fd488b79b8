/*
 * Shows an empty FrameLayout for the Service tab. It inherits from ToolbarTabFragment, so its
 * title is pushed to MainActivity whenever the page resumes or is unhidden.
 */
package com.velterio.zhsq.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 主页“服务”标签的页面（内容尚未实现，为空白页）；显示时工具条标题为“服务”
 */
public class ServiceFragment extends ToolbarTabFragment {

    /**
     * ToolbarTabFragment.showToolbar reads this each time the page becomes visible.
     */
    @Override
    protected String toolbarTitle() {
        return "服务";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
