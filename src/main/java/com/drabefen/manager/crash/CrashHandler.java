/*
 * Installs itself as the process-wide default uncaught-exception handler on the first getInstance
 * call. For each crash it writes the stack trace to a timestamped file in the crash directory and
 * records the time through CrashLogUtil. It then passes the exception on to the handler that was
 * installed before it.
 */
package com.drabefen.manager.crash;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 未捕获异常处理：把异常堆栈写入崩溃目录下的 crash-时间.log，并记录崩溃时间，
 * 之后交给系统默认的处理程序
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    /**
     * Computed once, when the class loads, from the external storage root.
     */
    public static final String FSMEETING_DIR =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "fsmeeting";
    public static final String FSMEETING_CRASH_DIR = FSMEETING_DIR + File.separator + "crash";
    public static final String FSMEETING_CACHE_DIR = FSMEETING_DIR + File.separator + "cache";

    private static CrashHandler instance;

    private Context mContext;

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler(Context context) {
        mContext = context;
        // The previous handler is captured before this one replaces it, so that handler still runs
        // after the log is written.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static synchronized CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler(context);
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The log is written first because the delegated handler may end the process.
        saveCrashLog(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 保存异常堆栈到文件
     */
    private void saveCrashLog(Throwable ex) {
        long crashTime = System.currentTimeMillis();
        File dir = new File(FSMEETING_CRASH_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(new File(dir, CrashLogUtil.getCrashFileName(crashTime))));
            ex.printStackTrace(writer);
            writer.flush();
            // Reached only after the stack trace has been written and flushed, so a failed write
            // leaves the recorded crash time unchanged.
            CrashLogUtil.setCrashTime(mContext, crashTime);
        } catch (Exception e) {
            Log.e(TAG, "save crash log failed: " + e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
