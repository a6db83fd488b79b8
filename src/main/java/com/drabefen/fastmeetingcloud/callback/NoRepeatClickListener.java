/*
 * Drops repeated clicks: a click on a view reaches onNoRepeatClick only if more than
 * DEFAULT_REPEAT_TIME ms have passed since that view's last accepted click.
 */
package com.drabefen.fastmeetingcloud.callback;

import android.view.View;

import com.drabefen.fastmeetingcloud.util.LogUtil;

import java.util.HashMap;

/**
 * 一个 view 的点击事件去重处理
 */

public abstract class NoRepeatClickListener implements View.OnClickListener {

    private HashMap<Object, Long> objects = new HashMap<>();
    private final static long DEFAULT_REPEAT_TIME = 1000;
    private static final String TAG = "NoRepeatClickListener";

    @Override
    public void onClick(View v) {
        Long lastClickTime = objects.get(v);
        long currentTime = System.currentTimeMillis();
        // Ignored clicks don't update the stored time, so the window runs from the last accepted
        // click: accepted at 5000, ignored at 5800 and 6000, accepted at 6001.
        if (lastClickTime == null || (currentTime - lastClickTime) > DEFAULT_REPEAT_TIME) {
            objects.put(v, currentTime);
            onNoRepeatClick(v);
        } else {
            LogUtil.i(TAG, "repeat click v = " + v + " in " + DEFAULT_REPEAT_TIME + " ms");
        }
    }

    protected abstract void onNoRepeatClick(View v);
}
