package com.caldedex.android.daliandong.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 下拉选择框
 */
public final class PopupWindowUtils {

    private PopupWindowUtils() {
    }

    /**
     * A focusable popup holding contentView; a touch outside it or back dismisses it. Dismissing
     * detaches contentView again, so callers reuse one content view for the next popup.
     */
    public static PopupWindow getPopupWindow(Context context, View contentView, int width, int height) {
        PopupWindow popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }
}
