/*
 * Converts dp to pixels and hides the soft keyboard for an input field.
 */
package com.velterio.zhsq.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 界面小工具
 */
public class UiHelper {

    /** dp 转像素 */
    public static int dp2px(float dp) {
        // Uses the system display density. Adding 0.5 before the int cast rounds to nearest: 10 dp
        // at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** 收起输入框的软键盘 */
    public static void hideInputMethod(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The field must be attached to a window, since the token comes from that window.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
