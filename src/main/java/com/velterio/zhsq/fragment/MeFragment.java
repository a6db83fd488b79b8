/*
 * Shows an empty FrameLayout for the Me tab. It extends plain Fragment rather than
 * ToolbarTabFragment, so showing this page sets no toolbar title.
 */
package com.velterio.zhsq.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 主页“我的”标签的页面（内容尚未实现，为空白页）
 */
public class MeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fresh empty FrameLayout on each view creation, built from the inflater's context.
        return new FrameLayout(inflater.getContext());
    }
}
