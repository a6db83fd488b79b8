/*
 * Reports whether a string has at least one character outside ASCII letters, digits and the CJK
 * range; for example, "ab c" is true because of the space.
 */
package com.drabefen.fastmeetingcloud.util;

import java.util.regex.Pattern;

/**
 * 字符校验
 */
public class ValidatorUtil {

    private static final Pattern SPECIAL_CHAR = Pattern.compile("[^a-zA-Z0-9\\u4e00-\\u9fa5]");

    /**
     * 是否为特殊字符(非字母、数字、汉字)
     */
    public static boolean isSpecialChar(String str) {
        return str != null && SPECIAL_CHAR.matcher(str).find();
    }
}
