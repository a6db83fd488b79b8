/*
 * Resolves a color resource id to its color through the application-wide context.
 */
package com.drabefen.fastmeetingcloud.util;

import com.drabefen.fastmeetingcloud.receiver.HstApplication;

public class ResUtils {
    public static int getColor(int red) {
        return HstApplication.getContext().getResources().getColor(red);
    }
}
