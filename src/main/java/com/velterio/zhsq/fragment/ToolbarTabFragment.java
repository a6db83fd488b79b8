/*
 * Keeps MainActivity's title in step with whichever subclass page is visible. onResume covers the
 * first display and any return to the screen. onHiddenChanged covers TextTabFragment switching
 * tabs with show and hide, which doesn't resume the page.
 */
package com.velterio.zhsq.fragment;

import android.support.v4.app.Fragment;

import com.velterio.zhsq.activity.MainActivity;

/**
 * 主页中带工具条的标签页：显示在屏幕上时把 MainActivity 工具条的标题设为 toolbarTitle() 并显示工具条
 * （工具条上有分享图标）
 */
public abstract class ToolbarTabFragment extends Fragment {

    /** 工具条标题 */
    protected abstract String toolbarTitle();

    @Override
    public void onResume() {
        super.onResume();
        // Hidden child pages resume with their host too. Without this check, a hidden tab could
        // overwrite the visible tab's title.
        if (!isHidden()) {
            showToolbar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showToolbar();
        }
    }

    private void showToolbar() {
        MainActivity.activity.setTitle(toolbarTitle());
        MainActivity.activity.setVisible(false);
    }
}
