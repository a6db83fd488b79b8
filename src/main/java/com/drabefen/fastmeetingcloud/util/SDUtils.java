/*
 * Builds and creates the app's folders on the external storage root: Hst with its crash and cache
 * subfolders, plus a log path directly under the root. Each method that touches storage first
 * checks that it is mounted and returns false or null when it is not.
 */
package com.drabefen.fastmeetingcloud.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 存储卡的工具类
 */
public class SDUtils {

    public static final String FSMEETING_DIR = File.separator + "Hst";
    public static final String FSMEETING_CRASH = FSMEETING_DIR + File.separator + "crash";

    public static final String FSMEETING_CACHE = FSMEETING_DIR + File.separator + "cache";
    /**
     * This path is relative and not placed under Hst; getLogPath joins it directly to the storage
     * root.
     */
    public static final String FSMEETING_LOG = "log";

    /**
     * 判断SD卡是否存在
     * @return  判断结果
     */
    public static boolean isExistSD() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
             return true;
        }
        return false;
    }

    /**
     * 在SD卡根目录下创建目录，失败返回false
     * @param dir_name 目录名称
     * @return  目录是否存在或创建成功
     */
    public static boolean createDirInSDRoot(String dir_name) {
        if (!isExistSD()) {
            return false;
        }
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + dir_name;
        File dir = new File(path);

        if (dir.exists()) {
            return true;
        }

        boolean mkdirs = dir.mkdirs();

        if (mkdirs) {
            return true;
        }

        return false;
    }

    /**
     * 在Hst目录下创建目录，失败返回false
     * @param dir_name 目录名称
     * @return  目录是否存在或创建成功
     */
    public static boolean createDirInHst(String dir_name) {
        if (!isExistSD()) {
            return false;
        }
        String path = Environment.getExternalStorageDirectory().getPath() + FSMEETING_DIR + File.separator +dir_name;
        File dir = new File(path);

        if (dir.exists()) {
            return true;
        }

        boolean mkdirs = dir.mkdirs();

        if (mkdirs) {
            return true;
        }

        return false;
    }

    /**
     * 创建文件
     * @param file 要创建的文件
     * @return 是否新建成功
     */
    public static boolean writeFileToHstCache(File file) {
        if (null == file) {
            return false;
        }

        try {
            if (file.createNewFile()) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 获取cache目录
     * @return cache目录
     */
    public static String getCacheDir() {
        if (!isExistSD()) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + FSMEETING_CACHE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * 获取log路径
     * @return log路径
     */
    public static String getLogPath() {
        if (!isExistSD()) {
            return null;
        }
        // No folder is created here; callers get only the path string.
        return Environment.getExternalStorageDirectory().getPath() + "/" + FSMEETING_LOG;
    }

    /**
     * 获取crash目录
     * @return crash目录
     */
    public static String getCrashDir() {
        if (!isExistSD()) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + FSMEETING_CRASH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }
}
