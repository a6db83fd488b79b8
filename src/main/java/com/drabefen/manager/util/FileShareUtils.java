/*
 * Helpers for whiteboard image files: a suffix check against a fixed list of decodable formats,
 * and a GUID-to-folder-name converter. It also has a two-pass bitmap decode that first reads only
 * the size, then decodes with a power-of-two sample size that keeps the result within 1280 by 720.
 */
package com.drabefen.manager.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Locale;

/**
 * 共享文件(白板图片)工具
 */
public class FileShareUtils {

    /**
     * 位图的最大宽高，超过时按2的幂缩小
     */
    private static final int MAX_BITMAP_WIDTH = 1280;
    private static final int MAX_BITMAP_HEIGHT = 720;

    private static final String[] SUPPORT_FORMATS = new String[]{"jpg", "jpeg", "png", "bmp", "gif", "webp"};

    /**
     * 根据文件名后缀判断是否为可解码的图片
     */
    public static boolean isSupportFormatByFileName(String fileName) {
        if (fileName == null) {
            return false;
        }
        int index = fileName.lastIndexOf('.');
        if (index < 0) {
            return false;
        }
        // Case is ignored, so "PHOTO.JPG" passes; a name ending in a dot gives an empty suffix and
        // fails.
        String suffix = fileName.substring(index + 1).toLowerCase(Locale.ENGLISH);
        for (String format : SUPPORT_FORMATS) {
            if (format.equals(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将文件GUID转换为可作为目录名的字符串
     */
    public static String changeFileGuidForPath(String guid) {
        if (guid == null) {
            return "";
        }
        // Every character other than an ASCII letter, digit or hyphen becomes an underscore, so
        // slashes and dots cannot appear in the result.
        return guid.replaceAll("[^A-Za-z0-9-]", "_");
    }

    /**
     * 计算缩放比例(2的幂)，使图片不超过最大宽高
     */
    public static int calculateInSampleSize(int width, int height) {
        int inSampleSize = 1;
        if (height > MAX_BITMAP_HEIGHT || width > MAX_BITMAP_WIDTH) {
            // Integer division: 4000 by 3000 needs 8, because at 4 the width is 1000 but the
            // height is 750, which exceeds 720; at 8 it is 500 by 375.
            while ((height / inSampleSize) > MAX_BITMAP_HEIGHT
                    || (width / inSampleSize) > MAX_BITMAP_WIDTH) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 按缩放比例解码图片，失败时返回null
     */
    public static Bitmap decodeSampledBitmapFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing or undecodable file leaves the bounds at zero or below, so null is returned
        // before the full decode.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
