/*
 * Swaps the red and blue byte positions between the engine's BBGGRR packing and Android's ARGB
 * int. Alpha is dropped going out and set to opaque coming in, through Color.rgb.
 */
package com.drabefen.manager.util;

import android.graphics.Color;

/**
 * 颜色转换：引擎使用 0x00BBGGRR 格式，Java 使用 ARGB 格式
 */
public class ColorUtils {

    public static int cppColorToJavaColor(int cppColor) {
        int red = cppColor & 0xFF;
        int green = (cppColor >> 8) & 0xFF;
        int blue = (cppColor >> 16) & 0xFF;
        return Color.rgb(red, green, blue);
    }

    public static long javaColorToCppColor(int javaColor) {
        long red = Color.red(javaColor);
        long green = Color.green(javaColor);
        long blue = Color.blue(javaColor);
        return (blue << 16) | (green << 8) | red;
    }
}
