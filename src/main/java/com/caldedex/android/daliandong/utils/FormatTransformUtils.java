package com.caldedex.android.daliandong.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids travel as one comma-separated string ("a,b,c").
 */
public final class FormatTransformUtils {

    private FormatTransformUtils() {
    }

    /**
     * Splits on commas; empty parts are skipped, so null or "" gives an empty list.
     */
    public static List<String> string2List(String str) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            return list;
        }
        for (String s : str.split(",")) {
            if (!TextUtils.isEmpty(s)) {
                list.add(s);
            }
        }
        return list;
    }

    /**
     * Joins with commas; an empty list gives "".
     */
    public static String list2String(List<String> list) {
        return TextUtils.join(",", list);
    }
}
