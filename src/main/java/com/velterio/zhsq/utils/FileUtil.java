/*
 * Copies the app's private database file into the app-specific external files directory. An
 * earlier copy is overwritten, and I/O failures are only printed.
 */
package com.velterio.zhsq.utils;

import com.velterio.zhsq.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 把应用的数据库 dbName 复制到外部存储上应用自己的 files 目录下的 dbName.db（数据库还没建时什么也不做）
     */
    public static void copyDb2Sd(String dbName) {
        // getDatabasePath only builds a path, so nothing is copied until the database has been
        // created.
        File db = MyApplication.applicationContext.getDatabasePath(dbName);
        if (!db.exists()) {
            return;
        }
        File target = new File(MyApplication.applicationContext.getExternalFilesDir(null), dbName + ".db");
        // Copies in 4 KB chunks. try-with-resources closes both streams even when a read or write
        // throws.
        try (InputStream in = new FileInputStream(db); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
