/*
 * Returns the path of a file Uri, or of a Uri with no scheme treated as a bare path; any other
 * scheme gives null.
 */
package com.drabefen.fastmeetingcloud.util;

import android.net.Uri;

/**
 * Uri 与路径转换
 */
public class UrlUtil {

    /**
     * file:// 的 Uri 转成文件路径，其它返回 null
     */
    public static String UriToFilePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
}
