/*
 * Writes a feedback report, packs the dated log directory and crash files into a zip in the cache
 * directory, and uploads it over FTP on a background thread. The uploadFile field links the steps:
 * zipFile sets it, uploadFTP and uploadCrash send it, and the transfer listeners delete it.
 * createFeedbackXML must run before zipLogFile for Report.xml to be packed, because zipFile adds
 * it only if it exists. Folder and archive names come from the stored crash time, or from the
 * current time when that value is negative.
 */
package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;

import it.sauronsoftware.ftp4j.FTPAbortedException;
import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferException;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPFile;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;
import it.sauronsoftware.ftp4j.FTPListParseException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;
import org.zeroturnaround.zip.NameMapper;
import org.zeroturnaround.zip.ZipUtil;

public class Feedback {
	/**
	 * Values for Message.what sent to the caller's Handler; TRANSFERRED also carries a percentage
	 * in arg1.
	 */
	public static final int HANLDER_MSG_START = 101;
	public static final int HANLDER_MSG_FAIL = 102;
	public static final int HANLDER_MSG_COMPLETED = 103;
	public static final int HANLDER_MSG_TRANSFERRED = 104;
	public static final int HANLDER_MSG_ABORTED = 105;

	private Activity activity;
	/**
	 * Set by uploadFTP before its thread starts and read by ftpListener on that thread.
	 */
	private Handler uiHandler;

	/**
	 * Archive shared between the zip and upload methods.
	 */
	private File uploadFile = null;

	// ftp
	private final String FTP_SERVER = "reports.example";
	private final String FTP_USERNAME = "report_user";
	private final String FTP_PASSWORD = "YOUR_FTP_PASSWORD";
	/**
	 * Remote base folders; the upload methods add a date subfolder under each.
	 */
	private final String FTP_ANDROID = "android/manual";
	private final String FTP_CRASH = "android/crash";

	private final String TAG = "Feedback";

	public Feedback(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Overwrites Report.xml in the log directory and returns silently when there is no SD card or
	 * log path. Exceptions are printed and swallowed, so the caller cannot tell whether the file
	 * was written.
	 */
	public void createFeedbackXML(String context, String picture) {
		if (!SDUtils.isExistSD()) {
			return;
		}
		String dirPath = SDUtils.getLogPath();
		if (TextUtils.isEmpty(dirPath)) {
			return;
		}

		File file = new File(dirPath, "Report.xml");
		XmlSerializer serializer = Xml.newSerializer();
		CrashUtils crashUtils = new CrashUtils(activity);

		FileOutputStream fileOutputStream;
		try {
			fileOutputStream = new FileOutputStream(file);
			serializer.setOutput(fileOutputStream, "UTF-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "root");

			addXMLTag(serializer, "time", crashUtils.getCurrentTime());
			addXMLTag(serializer, "osinfo", crashUtils.getOSVersion());
			addXMLTag(serializer, "cpuinfo", crashUtils.getCPUInfo());
			addXMLTag(serializer, "meminfo", crashUtils.getMemoryInfo());
			addXMLTag(serializer, "productid", crashUtils.getProductId());
			addXMLTag(serializer, "product", crashUtils.getProductName());
			addXMLTag(serializer, "version", crashUtils.getAPPVersion());
			addXMLTag(serializer, "runinfo", crashUtils.getRunInfo());
			addXMLTag(serializer, "audiocap", "");
			addXMLTag(serializer, "audioplay", "");
			addXMLTag(serializer, "videocap", crashUtils.getCameraInfo());
			// <error></error>
			serializer.startTag(null, "error");
			// <item></item>
			serializer.startTag(null, "item");
			// The fixed code 2001 goes with the picture text, and context goes in the error's
			// desc.
			addXMLTag(serializer, "code", "2001");
			addXMLTag(serializer, "text", picture);
			serializer.endTag(null, "item");
			// <desc></desc>
			addXMLTag(serializer, "desc", context);
			// </error>
			serializer.endTag(null, "error");

			addXMLTag(serializer, "contact", "");
			// </root>
			serializer.endTag(null, "root");
			serializer.endDocument();

			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void addXMLTag(XmlSerializer serializer, String name, String text) {
		// Null or empty text becomes "", so each tag is still written as an empty element.
		if (TextUtils.isEmpty(text)) {
			text = "";
		}
		try {
			serializer.startTag(null, name);
			serializer.text(text);
			serializer.endTag(null, name);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null without a log path, or when the dated directory is empty or was just created,
	 * since zipFile rejects an empty directory.
	 */
	public File zipLogFile() {
		String path = SDUtils.getLogPath();
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		String activityDirName = getTodayFormat();
		File logFile = new File(path, activityDirName);
		if (!logFile.exists()) {
			logFile.mkdirs();
		}
		return zipFile(logFile);
	}

	public void zipCrashFile() {
		File logZip = zipLogFile();
		String crashPath = SDUtils.getCrashDir();
		if (logZip == null || TextUtils.isEmpty(crashPath)) {
			return;
		}
		File crashDir = new File(crashPath, getTodayFormat());
		// The crash directory uses the same date name as the log directory.
		if (crashDir.isDirectory() && crashDir.exists() && crashDir.list().length >= 1) {
			File[] crashFiles = crashDir.listFiles();
			if (crashFiles != null && crashFiles.length >= 1) {
				for (File crashFile : crashFiles) {
					if (crashFile != null && crashFile.isFile()) {
						LogUtil.i(TAG, "" + crashFile.getName());
						// addEntry writes a copy with the new entry into tmp.zip, then the copy
						// replaces the original. Doing this per file grows the same archive.
						File tmpFile = new File(logZip.getParent(), "tmp.zip");
						ZipUtil.addEntry(logZip, crashFile.getName(), crashFile, tmpFile);
						logZip.delete();
						tmpFile.renameTo(logZip);
					}
				}
				// zipFile has already set uploadFile to this archive, so this assignment keeps the
				// same file.
				uploadFile = logZip;
			}
		}
	}

	private File zipFile(File srcDir) {
		if (srcDir == null || !srcDir.isDirectory() || srcDir.list().length < 1) {
			return null;
		}
		String path = SDUtils.getLogPath();

		final String activityDirName = getTodayFormat();

		long time = XmlUtil.getCrashTime(activity);
		if (time < 0) {
			time = System.currentTimeMillis();
		}
		// The name takes the form yyyy-MM-dd-HH-mm-ss, a dash, the same time in milliseconds, then
		// ".zip".
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		String dataStr = format.format(new Date(time));

		String cacheDir = SDUtils.getCacheDir();
		String fileName = dataStr + "-" + time + ".zip";
		File destFile = new File(cacheDir, fileName);
		File tmpFile = new File(cacheDir, "tmp.zip");
		// A leftover tmp.zip is removed so pack starts from an empty archive.
		if (tmpFile.exists()) {
			tmpFile.delete();
		}

		// zip log dir
		ZipUtil.pack(srcDir, tmpFile, new NameMapper() {

			@Override
			public String map(String name) {
				// A file "a.log" in the source directory is stored as log/<date>/a.log.
				return "log/" + activityDirName + "/" + name;
			}
		});
		// add Report.xml
		File xml = new File(path, "Report.xml");
		// Report.xml is placed at the archive root and then deleted, so one report goes into one
		// archive.
		if (xml.exists()) {
			ZipUtil.addEntry(tmpFile, "Report.xml", xml, destFile);
			tmpFile.delete();
			xml.delete();
		} else {
			tmpFile.renameTo(destFile);
		}

		uploadFile = destFile;

		return destFile;
	}

	private String getTodayFormat() {
		long time = XmlUtil.getCrashTime(activity);
		if (time < 0) {
			time = System.currentTimeMillis();
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date(time));
	}

	/**
	 * Does nothing without a handler or an existing archive. The blocking FTP session runs on a
	 * new thread, any caught exception sends FAIL, and finally always closes the connection.
	 */
	public void uploadFTP(final Handler handler) {
		if (handler == null) {
			return;
		}
		if (uploadFile == null || !uploadFile.exists()) {
			return;
		}
		uiHandler = handler;
		new Thread(new Runnable() {

			@Override
			public void run() {
				FTPClient client = new FTPClient();
				try {
					client.connect(FTP_SERVER);
					client.login(FTP_USERNAME, FTP_PASSWORD);
					client.changeDirectory(FTP_ANDROID);
					String dirName = getTodayFormat();
					FTPFile[] dirFtpFiles = client.list();
					// A null listing counts as "not found", so creating the folder is attempted.
					if (!isExistDir(dirFtpFiles, dirName)) {
						client.createDirectory(dirName);
					}
					client.changeDirectory(dirName);

					// Blocks until the transfer ends, with progress and outcome reported through
					// ftpListener.
					client.upload(uploadFile, ftpListener);
				} catch (IllegalStateException e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(HANLDER_MSG_FAIL);
				} catch (IOException e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(HANLDER_MSG_FAIL);
				} catch (FTPIllegalReplyException e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(HANLDER_MSG_FAIL);
				} catch (FTPException e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(HANLDER_MSG_FAIL);
				} catch (FTPDataTransferException e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(HANLDER_MSG_FAIL);
				} catch (FTPAbortedException e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(HANLDER_MSG_FAIL);
				} catch (FTPListParseException e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(HANLDER_MSG_FAIL);
				} finally {
					disconnect(client);
				}
			}
		}).start();
	}

	/**
	 * Silent variant with no Handler that uploads into the crash folder.
	 */
	public void uploadCrash() {
		if (uploadFile == null || crashListener == null) {
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				FTPClient client = new FTPClient();
				try {
					client.connect(FTP_SERVER);
					client.login(FTP_USERNAME, FTP_PASSWORD);
					client.changeDirectory(FTP_CRASH);
					String dirName = getTodayFormat();
					FTPFile[] dirFtpFiles = client.list();
					if (!isExistDir(dirFtpFiles, dirName)) {
						client.createDirectory(dirName);
					}
					client.changeDirectory(dirName);

					// crashListener deletes the archive only on completion, so a failed upload
					// leaves it on disk.
					client.upload(uploadFile, crashListener);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (FTPIllegalReplyException e) {
					e.printStackTrace();
				} catch (FTPException e) {
					e.printStackTrace();
				} catch (FTPDataTransferException e) {
					e.printStackTrace();
				} catch (FTPAbortedException e) {
					e.printStackTrace();
				} catch (FTPListParseException e) {
					e.printStackTrace();
				} finally {
					disconnect(client);
				}
			}
		}).start();

	}

	/**
	 * disconnect(true) sends QUIT first, and errors are only printed because the client is dropped
	 * anyway.
	 */
	private static void disconnect(FTPClient client) {
		if (client.isConnected()) {
			try {
				client.disconnect(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only directory entries whose name exactly equals dirName match.
	 */
	private boolean isExistDir(FTPFile[] files, String dirName) {
		if (files == null || TextUtils.isEmpty(dirName)) {
			return false;
		}
		for (FTPFile file : files) {
			if (file.getType() == FTPFile.TYPE_DIRECTORY) {
				String name = file.getName();
				if (name.equals(dirName)) {
					return true;
				}
			}
		}
		return false;
	}

	private FTPDataTransferListener ftpListener = new FTPDataTransferListener() {

		private long totalTransferred = 0;

		@Override
		public void transferred(int length) {
			// For example, 512 of 2048 bytes gives 512*100/2048 = 25. Multiplying in long before
			// the int cast keeps large totals from overflowing.
			totalTransferred += length;
			Message message = uiHandler.obtainMessage();
			message.arg1 = (int) (totalTransferred * 100 / uploadFile.length());
			message.what = HANLDER_MSG_TRANSFERRED;
			uiHandler.sendMessage(message);
		}

		@Override
		public void started() {
			// Reset here so a second upload through the same instance starts again from zero.
			totalTransferred = 0;
			uiHandler.sendEmptyMessage(HANLDER_MSG_START);
		}

		@Override
		public void failed() {
			uiHandler.sendEmptyMessage(HANLDER_MSG_FAIL);
			// The archive is deleted on failure and abort too, so a retry needs a new zip.
			deleteZipFile();
		}

		@Override
		public void completed() {
			uiHandler.sendEmptyMessage(HANLDER_MSG_COMPLETED);
			deleteZipFile();
		}

		@Override
		public void aborted() {
			uiHandler.sendEmptyMessage(HANLDER_MSG_ABORTED);
			deleteZipFile();
		}
	};

	/**
	 * Crash uploads ignore progress and errors and react only to completion.
	 */
	private FTPDataTransferListener crashListener = new FTPDataTransferListener() {

		@Override
		public void transferred(int length) {
		}

		@Override
		public void started() {
		}

		@Override
		public void failed() {
		}

		@Override
		public void completed() {
			deleteZipFile();
		}

		@Override
		public void aborted() {
		}
	};

	private void deleteZipFile() {
		if (uploadFile != null && uploadFile.exists()) {
			uploadFile.delete();
		}
	}
}
