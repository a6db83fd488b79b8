/*
 * Resolves a picked image Uri to a filesystem path and checks file names for common image
 * suffixes.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * 图片相关
 */
public class MediaUtils {

    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".bmp", ".gif"};

    /**
     * 由相册返回的 Uri 取得图片路径
     */
    public static String getImagePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        // Other schemes are looked up through the DATA column; null is returned if the query
        // yields no cursor or no rows.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws if the provider lacks the DATA column; the
                    // finally block still closes the cursor.
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 按后缀判断是否为图片文件
     */
    public static boolean isImageFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        // The path is lower-cased first, so "A.JPG" matches while "a.jpg.txt" does not.
        String lower = filePath.toLowerCase(Locale.getDefault());
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
