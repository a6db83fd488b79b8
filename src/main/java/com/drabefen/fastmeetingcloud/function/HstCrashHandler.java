/*
 * Installs itself as the process-wide uncaught-exception handler the first time getInstance is
 * called, keeping whichever handler was set before. On a crash it writes the stack trace to a
 * crash file, saves the crash time through XmlUtil, then passes the exception on to that earlier
 * handler.
 */
package com.drabefen.fastmeetingcloud.function;

import android.content.Context;

import com.drabefen.fastmeetingcloud.util.XmlUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：把异常写入崩溃文件并记录崩溃时间，再交给系统默认处理
 */
public class HstCrashHandler implements Thread.UncaughtExceptionHandler {

	private static HstCrashHandler instance;

	private final Context context;

	private final Thread.UncaughtExceptionHandler defaultHandler;

	private HstCrashHandler(Context context) {
		// The application context is kept when there is one, so the singleton does not hold on to
		// an activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Read before the next line installs this object, so the saved handler is the previous
		// one; reading it afterwards would make the handler call itself.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static synchronized HstCrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new HstCrashHandler(context);
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		new HstFile().writeCranshFile(writer.toString());
		XmlUtil.saveCrashTime(context);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
