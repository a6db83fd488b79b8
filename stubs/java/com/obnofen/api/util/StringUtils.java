/*
 * Stand-in for the map SDK's StringUtils (com.obnofen.api.util.StringUtils), which has no served
 * package. Only the emptiness checks the city part calls.
 */
package com.obnofen.api.util;

public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
