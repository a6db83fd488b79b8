/*
 * Maps an ordinal to its enum constant through getEnumConstants, returning null instead of
 * throwing when the ordinal is out of range.
 */
package com.drabefen.manager.util;

/**
 * 枚举工具
 */
public class EnumUtils {

    /**
     * 按序号取枚举值，序号越界时返回null
     */
    public static <E extends Enum<E>> E enumValueOf(Class<E> enumClass, int ordinal) {
        E[] values = enumClass.getEnumConstants();
        if (ordinal < 0 || ordinal >= values.length) {
            return null;
        }
        return values[ordinal];
    }
}
