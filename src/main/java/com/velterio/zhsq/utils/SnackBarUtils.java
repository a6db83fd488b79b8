/*
 * Shows short Snackbar messages, anchored either on a given view or on an activity's content area.
 */
package com.velterio.zhsq.utils;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * 在页面底部显示一条短提示
 */
public class SnackBarUtils {

    public static void showSnackBar(View view, String msg) {
        // Snackbar.make walks up from the view to a suitable parent to host the bar.
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * 同上；提示显示在 activity 的内容区
     */
    public static void showSnackBar(View view, String msg, Activity activity) {
        // Anchoring to android.R.id.content places the bar over the activity's whole content.
        Snackbar.make(activity.findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT).show();
    }
}
