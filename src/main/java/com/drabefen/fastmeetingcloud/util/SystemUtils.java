/*
 * Shows or hides the soft keyboard for a view, and maps the default locale to a language code.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

/**
 * 系统相关工具：软键盘、系统语言
 */
public class SystemUtils {

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the service or the view is null.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示软键盘
     */
    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The view takes focus before the keyboard is asked to show for it.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 系统语言：en、zh、繁体中文为 zh_tw
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            // The country is compared case-insensitively. zh with TW or HK gives zh_tw, any other
            // zh locale gives plain zh, and other languages return their code unchanged.
            if ("TW".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country)) {
                return "zh_tw";
            }
        }
        return language;
    }
}
