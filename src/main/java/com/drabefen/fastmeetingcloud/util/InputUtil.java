/*
 * Returns true for null, empty or trimmed-to-empty input; trim also drops tabs and newlines.
 */
package com.drabefen.fastmeetingcloud.util;

/**
 * 输入内容检查
 */
public class InputUtil {

    /**
     * 是否全部为空格(空串也算)
     */
    public static boolean isAllSpace(String str) {
        return str == null || str.trim().length() == 0;
    }
}
