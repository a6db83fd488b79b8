/*
 * Collects the last recorded crash into a folder, zips it and uploads the archive over FTP.
 * uploadCrashLog drives the whole run. It finds the crash log whose name comes from the crash time
 * saved in SharedPreferences, and loads FTP settings from an XML asset if none are held yet. It
 * then copies that day's platform logs, writes an XML report beside them, moves the crash log in,
 * packs the folder and starts the upload on a new thread. The crashDirFile and zipFile fields and
 * the FTP settings are shared between these steps and the transfer listener, which removes local
 * files once the upload completes.
 */
package com.drabefen.manager.crash;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;
import it.sauronsoftware.ftp4j.FTPFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;
import org.zeroturnaround.zip.ZipUtil;

public class CrashLogUpload {
    private final String REPORT_TYPE_CRASH = "crash";
    /**
     * Day folders of platform logs are expected directly under this path, named yyyy-MM-dd.
     */
    private final String PLATFORM_FRONT_DIR = "/sdcard/log/";

    private File crashDirFile;//该次崩溃的文件夹
    private File zipFile;//打包后的文件

    //ftp
    private String ftpDir;//ftp主目录名
    private String ftpUsername;
    private String ftpPassword;
    private String ftpServer;
    /**
     * Set only from the config asset and used as the report file name, so setNetConfig must run
     * before createReportFile.
     */
    private String ftpReportName;       //记录崩溃上报信息的文件的名字

    public void uploadCrashLog(Context context, String pathName) {
        // Every path used below is on external storage, so nothing is done unless it is mounted.
        if (!isExistSd()) {
            return;
        }
        long crashTime = CrashLogUtil.getCrashTime(context);
        // -1 is the default when no crash time was ever saved, which means there is nothing to
        // upload.
        if (crashTime < 0) {
            return;
        }
        String name = CrashLogUtil.getCrashFileName(crashTime);
        File crashLogFile = new File(CrashHandler.FSMEETING_CRASH_DIR + File.separator + name);
        if (!crashLogFile.exists()) {
            Log.e("ftpLog", "crashLogFile do not exists");
            return;
        }

        // Settings are kept in fields, so the asset is parsed on the first call of an instance,
        // and again only while the server or user name is still empty.
        if (TextUtils.isEmpty(ftpServer) || TextUtils.isEmpty(ftpUsername)) {
            setNetConfig(context, pathName);
        }

        // The folder name has the form yyyy-MM-dd-HH-mm-ss-{uuid}. It also names the archive, and
        // its first ten characters later choose the remote date folder.
        String crashDirName = CrashLogUtil.getCrashDirName(crashTime);
        String crashDirPath = CrashHandler.FSMEETING_CACHE_DIR + File.separator + crashDirName;
        crashDirFile = new File(crashDirPath);
        if (!crashDirFile.exists()) {
            crashDirFile.mkdirs();
        }
        //复制日志文件
        copyFolder(PLATFORM_FRONT_DIR + CrashLogUtil.getCrashDate(crashTime), crashDirPath);
        //创建上报文件
        createReportFile(context, crashDirFile.getAbsolutePath(), "", REPORT_TYPE_CRASH);
        //移动crash文件
        crashLogFile.renameTo(new File(crashDirFile.getAbsolutePath() + File.separator + name));
        //压缩日志文件
        zipFile = new File(crashDirFile.getAbsolutePath() + ".zip");
        // Packing comes after the day's logs are copied, the report is written and the crash log
        // is moved, so all three end up in the archive. The archive is written beside the folder
        // as <folder>.zip. A packing error is only logged, and the upload is still started.
        try {
            ZipUtil.pack(crashDirFile, zipFile);
        } catch (Exception e) {
            Log.e("ftpLog", e.getMessage());
        }
        //ftp上传压缩文件
        uploadFTP(zipFile);
    }

    /**
     * 复制整个文件夹内容
     * @param oldPath 准备拷贝的目录
     * @param newPath 指定绝对路径的新目录
     */
    private void copyFolder(String oldPath, String newPath) {
        try {
            (new File(newPath)).mkdirs(); //如果文件夹不存在 则建立新文件夹
            File a = new File(oldPath);
            String[] file = a.list();
            File temp = null;
            for (int i = 0; i < file.length; i++) {
                // Accepts oldPath with or without a trailing separator; the call in uploadCrashLog
                // passes none.
                if(oldPath.endsWith(File.separator)){
                    temp = new File(oldPath + file[i]);
                }
                else{
                    temp = new File(oldPath + File.separator + file[i]);
                }

                // Only plain files at the top level are copied; subfolders are skipped.
                if(temp.isFile()){
                    FileInputStream input = new FileInputStream(temp);
                    FileOutputStream output = new FileOutputStream(newPath + "/" + (temp.getName()).toString());
                    // Copies in 5120-byte chunks and writes only the len bytes that each read
                    // returned.
                    byte[] b = new byte[1024 * 5];
                    int len;
                    while ( (len = input.read(b)) != -1) {
                        output.write(b, 0, len);
                    }
                    output.flush();
                    output.close();
                    input.close();
                }

            }
        }
        catch (Exception e) {
            System.out.println("复制整个文件夹内容操作出错");
            e.printStackTrace();

        }
    }

    private boolean isExistSd() {
        // The state string must equal MEDIA_MOUNTED exactly, so a read-only mount counts as
        // unavailable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 从assets 文件夹中读取ftp相关配置， 目前ftp上传配置文件
     * @param context
     * @param pathName
     */
    private void setNetConfig(Context context, String pathName) {
        AssetManager assetManager = context.getAssets();
        // pathName is a path inside the app's assets. try-with-resources closes the stream even
        // when parsing fails.
        try (InputStream inputStream = assetManager.open(pathName)) {
            XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullFactory.newPullParser();
            parser.setInput(inputStream, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Only start tags are acted on. nextText reads the element's text, so
                        // <ftpServer>host</ftpServer> sets ftpServer to host. Unknown tags are
                        // ignored, and a missing tag leaves its field unchanged.
                        String name = parser.getName();
                        if (name.equals("ftpDir")) {
                            ftpDir = parser.nextText();
                        } else if (name.equals("ftpServer")) {
                            ftpServer = parser.nextText();
                        } else if (name.equals("ftpUsername")) {
                            ftpUsername = parser.nextText();
                        } else if (name.equals("ftpPassword")) {
                            ftpPassword = parser.nextText();
                        } else if (name.equals("ftpReportName")) {
                            ftpReportName = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        }catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The FTP client calls these methods during the upload, and only completed cleans up. It
     * deletes the whole CrashHandler.FSMEETING_DIR tree and the archive that the zipFile field
     * names at that moment. A failed or aborted transfer leaves both in place.
     */
    private FTPDataTransferListener crashListener = new FTPDataTransferListener() {
        @Override
        public void started() {
            Log.e("ftpLog", "FTP Data Transfer start!");
        }

        @Override
        public void transferred(int length) {
        }

        @Override
        public void completed() {
            deleteDir(new File(CrashHandler.FSMEETING_DIR));
            zipFile.delete();
        }

        @Override
        public void aborted() {
        }

        @Override
        public void failed() {
            Log.e("ftpLog", "FTP Data Transfer failed!");
        }
    };

    /**
     * Writes a file named ftpReportName into dirPath. Its root element holds device and session
     * fields, an error block and an empty contact tag. The text argument becomes the error
     * description and type becomes the item text. A line separator after each element keeps one
     * tag per line.
     */
    private void createReportFile(Context context, String dirPath, String text, String type) {
        File file = new File(dirPath, ftpReportName);//创建一个xml文件
        XmlSerializer xmlSerializer = Xml.newSerializer();//获取一个xmlSerializer
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            xmlSerializer.setOutput(fos, "UTF-8");//设置文件写入
            xmlSerializer.startDocument("UTF-8", true);//开始写入文件
            xmlSerializer.text(System.getProperty("line.separator"));
            xmlSerializer.startTag(null, "root");
            xmlSerializer.text(System.getProperty("line.separator"));

            addXMLTag(xmlSerializer, "time", CrashLogUtil.getCurrentTime());
            addXMLTag(xmlSerializer, "osinfo", CrashLogUtil.getOsVersion());
            addXMLTag(xmlSerializer, "cpuinfo", CrashLogUtil.getCpuInfo());
            addXMLTag(xmlSerializer, "meminfo", CrashLogUtil.getMemoryInfo(context));
            addXMLTag(xmlSerializer, "productid", CrashLogUtil.getProductId());
            addXMLTag(xmlSerializer, "product", CrashLogUtil.getProductName());
            addXMLTag(xmlSerializer, "version", CrashLogUtil.getAppVersion());
            addXMLTag(xmlSerializer, "runinfo", CrashLogUtil.getRunInfo(context));
            // Audio capture and playback are written as empty elements.
            addXMLTag(xmlSerializer, "audiocap", "");
            addXMLTag(xmlSerializer, "audioplay", "");
            addXMLTag(xmlSerializer, "videocap", CrashLogUtil.getCameraInfo());

            // desc sits inside error, after item, giving the shape error > item > code 2001, text
            // type, then desc.
            xmlSerializer.startTag(null, "error");
            xmlSerializer.text(System.getProperty("line.separator"));
            xmlSerializer.startTag(null, "item");
            xmlSerializer.text(System.getProperty("line.separator"));
            addXMLTag(xmlSerializer, "code", "2001");
            addXMLTag(xmlSerializer, "text", type);
            xmlSerializer.endTag(null, "item");
            xmlSerializer.text(System.getProperty("line.separator"));
            addXMLTag(xmlSerializer, "desc", text);
            xmlSerializer.endTag(null, "error");
            xmlSerializer.text(System.getProperty("line.separator"));

            addXMLTag(xmlSerializer, "contact", "");

            xmlSerializer.endTag(null, "root");
            xmlSerializer.endDocument();
            fos.flush();
            // Every exception is only printed, so a failed write leaves a partial or missing
            // report, and the caller still goes on to pack the folder.
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void addXMLTag(XmlSerializer xmlSerializer, String tag, String value) {
        // A null or empty value becomes an empty element, so every tag is present even when its
        // source returned null, as getCpuInfo does on a read error.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        try {
            xmlSerializer.startTag(null, tag);
            xmlSerializer.text(value);
            xmlSerializer.endTag(null, tag);
            xmlSerializer.text(System.getProperty("line.separator"));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Network work runs on a new thread, and the caller returns as soon as it starts. The session
     * logs in, enters ftpDir, makes sure a date subfolder exists, enters it and uploads the file.
     */
    private void uploadFTP(final File file) {
        Thread s = new Thread(new Runnable() {
            @Override
            public void run() {
                FTPClient ftpClient = new FTPClient();
                try {
                    ftpClient.connect(ftpServer);
                    ftpClient.login(ftpUsername, ftpPassword);
                    ftpClient.changeDirectory(ftpDir);
                    // The archive name starts with the crash date, so its first ten characters
                    // (the length of yyyy-MM-dd) name the remote folder. For
                    // yyyy-MM-dd-HH-mm-ss-{uuid}.zip that is yyyy-MM-dd.
                    String dirName = file.getName().substring(0, "yyyy-MM-dd".length());
                    if (!isExistDir(ftpClient.list(), dirName)) {
                        ftpClient.createDirectory(dirName);
                    }
                    ftpClient.changeDirectory(dirName);
                    ftpClient.upload(file, crashListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        s.start();
    }

    private boolean isExistDir(FTPFile[] ftpFiles, String dirName) {
        // A null listing or an empty name counts as not found, which makes the caller create the
        // folder.
        if (ftpFiles == null || TextUtils.isEmpty(dirName)) {
            return false;
        }
        for (FTPFile ftpFile : ftpFiles) {
            // Only a directory entry with the exact name matches; a plain file with that name does
            // not.
            if (ftpFile.getType() == FTPFile.TYPE_DIRECTORY && ftpFile.getName().equals(dirName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes depth first, removing children before their folder, because File.delete does not
     * remove a non-empty directory. A path that is neither a file nor a directory, such as a
     * missing one, is left alone, and delete results are ignored.
     */
    private void deleteDir(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                deleteDir(childFiles[i]);
            }
            file.delete();
        }
    }
}
