/*
 * Holds four tab labels and switches the child pages under R.id.tab_content with show and hide, so
 * a page keeps its state once created. TAB_IDS and TAB_POSITIONS are parallel arrays with the same
 * indexes as mTabs and mFragments. mCurrent holds the shown index and is -1 before the first
 * select. onViewCreated picks the starting index and onClick maps a clicked view back to its
 * index. select hides the old page, adds or shows the new one, updates the labels, calls the
 * listener and commits.
 */
package com.velterio.zhsq.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velterio.zhsq.R;
import com.velterio.zhsq.constants.TabChanged;

/**
 * 主页底部的文字标签栏：首页、服务、资讯、我的。点一个标签就显示它的页面（第一次点时创建），
 * 并把标签号（TabChanged）和页面告诉 OnTabChangedListener。打开时选中首页
 */
public class TextTabFragment extends Fragment implements View.OnClickListener {

    public interface OnTabChangedListener {
        void onTabChanged(int position, Fragment fragment);
    }

    /** 标签的 view id 与标签号，顺序即显示顺序 */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_service, R.id.tab_news, R.id.tab_me};
    /**
     * Entry i belongs to entry i of TAB_IDS; changing one array without the other mismatches
     * labels and pages.
     */
    private static final int[] TAB_POSITIONS = {TabChanged.HOME, TabChanged.SERVICE, TabChanged.NEWS, TabChanged.ME};
    /**
     * Child tags use the array index, not the TabChanged value: the news page, for example, is
     * tagged "text_tab_2".
     */
    private static final String TAB_TAG = "text_tab_";

    private OnTabChangedListener mOnTabChangedListener;
    private final TextView[] mTabs = new TextView[TAB_IDS.length];
    private final Fragment[] mFragments = new Fragment[TAB_IDS.length];
    /**
     * Starting at -1 makes the first select always run and skip the hide step.
     */
    private int mCurrent = -1;

    public static TextTabFragment newInstance(Bundle args) {
        TextTabFragment fragment = new TextTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be set before the view is created to hear the first select, which onViewCreated makes.
     */
    public void setOnTabChangedListener(OnTabChangedListener listener) {
        mOnTabChangedListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_tab, container, false);
        for (int i = 0; i < TAB_IDS.length; i++) {
            mTabs[i] = view.findViewById(TAB_IDS[i]);
            mTabs[i].setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int index = 0;
        // After recreation the child pages already exist, so they are looked up by tag instead of
        // being built again. The last page found that is not hidden becomes current; if none is
        // found, index stays 0.
        if (savedInstanceState != null) {
            for (int i = 0; i < TAB_IDS.length; i++) {
                mFragments[i] = getChildFragmentManager().findFragmentByTag(TAB_TAG + i);
                if (mFragments[i] != null && !mFragments[i].isHidden()) {
                    index = i;
                }
            }
        }
        select(index);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // A click on any view not in TAB_IDS is ignored.
            if (TAB_IDS[i] == v.getId()) {
                select(i);
                return;
            }
        }
    }

    private void select(int index) {
        // Reselecting the shown tab does nothing, so a second tap neither rebuilds the page nor
        // calls the listener.
        if (index == mCurrent) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mCurrent >= 0 && mFragments[mCurrent] != null) {
            ft.hide(mFragments[mCurrent]);
        }
        if (mFragments[index] == null) {
            // Created only on first selection, then reused through show and hide.
            mFragments[index] = createFragment(TAB_POSITIONS[index]);
            ft.add(R.id.tab_content, mFragments[index], TAB_TAG + index);
        } else {
            ft.show(mFragments[index]);
        }
        for (int i = 0; i < mTabs.length; i++) {
            // Exactly one label, the chosen one, ends up selected.
            mTabs[i].setSelected(i == index);
        }
        mCurrent = index;
        // 先告诉 MainActivity（它收起工具条），再显示页面：页面显示时可以再打开工具条
        if (mOnTabChangedListener != null) {
            mOnTabChangedListener.onTabChanged(TAB_POSITIONS[index], mFragments[index]);
        }
        // commitNow applies the hide, add or show before select returns, instead of queueing it.
        ft.commitNow();
    }

    private Fragment createFragment(int position) {
        switch (position) {
            case TabChanged.SERVICE:
                return new ServiceFragment();
            case TabChanged.NEWS:
                return new NewsFragment();
            case TabChanged.ME:
                return new MeFragment();
            default:
                // Any position other than SERVICE, NEWS or ME, HOME included, gets the home page.
                return new StaticHomeFragment();
        }
    }
}
