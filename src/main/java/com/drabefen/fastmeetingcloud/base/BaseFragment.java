/*
 * Support-library fragment base whose onCreateView returns whatever loadLayout inflates. The three
 * init hooks are declared but never called here, so each subclass decides when they run, for
 * example after the view has been created.
 */
package com.drabefen.fastmeetingcloud.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 会议界面 Fragment 基类：onCreateView 只加载布局，子类再依次调用 initViews、initValues、initListeners
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return loadLayout(inflater, container);
    }

    /**
     * 加载布局
     */
    protected abstract View loadLayout(LayoutInflater inflater, @Nullable ViewGroup container);

    protected abstract void initViews(View view);

    protected abstract void initValues();

    protected abstract void initListeners();
}
