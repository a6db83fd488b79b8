/*
 * Builds crash-report fields: a device identifier, the crash time as text, the short exception
 * name and the full text of a crash log file, and the remote path of an uploaded crash archive.
 * The device identifier tries several sources in turn and is cached in default SharedPreferences.
 * The download path uses the same CrashLogUtil date and folder naming as the uploader, so the two
 * paths match when both use the same crash time.
 */
package com.drabefen.manager.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrashInfoUtil {

    /**
     * Preference key that getUniqueId checks before any other source. It is static, so
     * setA2DeviceId and getA2DeviceId can be called without an instance.
     */
    private static String XML_A2_DEVICE_ID = "A2_device_id";

    private final String XML_DEVICE_ID = "device_id";

    private final String exceptionFilter = "Exception";

    /**
     * The context argument is not used; the version is read from the client configuration.
     */
    public String getVersion(Context context) {
        return CrashLogUtil.getAppVersion();
    }

    public String getUniqueId(Context context) {
        // Sources are tried in this order, stopping at the first non-empty one: the A2 key, the
        // stored device_id key, the telephony device id, ANDROID_ID, and finally a generated
        // value.
        String id = getA2DeviceId(context);
        if (TextUtils.isEmpty(id)) {
            id = getDeviceId(context);
        }

        if (TextUtils.isEmpty(id)) {
            try {
                // Requires READ_PHONE_STATE
                TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Without the permission, the SecurityException is swallowed and id stays empty,
                // so the next fallback runs.
                id = mTm.getDeviceId();
            } catch (SecurityException e) {
                // If do not have the READ_PHONE_STATE permission
            }
        }

        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        if (TextUtils.isEmpty(id)) {
            // The generated value is manufacturer plus model plus the current milliseconds plus a
            // random number from 0 to 99999, so it differs on every call. It stays stable only
            // because the save below stores it under device_id, which the second step reads next
            // time.
            id = Build.MANUFACTURER + Build.MODEL + System.currentTimeMillis() + new Random().nextInt(100000);
        }

        // The result is written under the device_id key, not the A2 key. An id equal to the stored
        // A2 value is not written again.
        if (!TextUtils.isEmpty(id) && !id.equals(getA2DeviceId(context))) {
            setDeviceId(context, id);
        }
        return id;
    }

    /**
     * 保存设备id到share preference
     */
    private void setDeviceId(Context context, String deviceId) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, so the value is stored before getUniqueId returns.
        pref.edit().putString(XML_DEVICE_ID, deviceId).commit();
    }

    private String getDeviceId(Context context) {
        return  PreferenceManager.getDefaultSharedPreferences(context).getString(XML_DEVICE_ID, "");
    }

    public static void setA2DeviceId(Context context, String deviceId) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pref.edit().putString(XML_A2_DEVICE_ID, deviceId).commit();
    }

    public static String getA2DeviceId(Context context) {
        return  PreferenceManager.getDefaultSharedPreferences(context).getString(XML_A2_DEVICE_ID, "");
    }

    public String getCrashTime(long name) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // DateFormat.format accepts a Number as epoch milliseconds, so the long is formatted
        // directly as yyyy-MM-dd HH:mm:ss in the default locale.
        return df.format(name);
    }

    /**
     * 从错误文件中读取错误代码
     * @param file
     * @return
     */
    public String getCrashAddress (File file) {
        // Stays null when no line mentions Exception or the file cannot be read.
        String ex = null;
        FileReader reader = null;
        BufferedReader br = null;
        try {
            reader = new FileReader(file);
            br = new BufferedReader(reader);
            String line = "";
            while ( (line = br.readLine()) != null) {
                if (line.contains("Exception")) {
                    // The greedy pattern matches from the start of the line to the last Exception
                    // on it. For the line java.lang.IllegalStateException: bad state, the match is
                    // java.lang.IllegalStateException.
                    Pattern p = Pattern.compile(".*" + exceptionFilter);
                    Matcher m = p.matcher(line);
                    if (m.find()) {
                        String s = m.group();
                        // Splitting on dots and keeping the last part that contains Exception
                        // turns that match into IllegalStateException.
                        String[] e = s.split("\\.");
                        for (String s1 : e) {
                            if (s1.contains("Exception")) {
                                ex = s1;
                            }
                        }
                        // Only the first line that mentions Exception is used; later lines are
                        // never read.
                        return ex;
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
                br.close();
            } catch (Exception e) {

            }
        }
        return ex;
    }

    public String getCrashDesc (File file) {
        StringBuilder desc = new StringBuilder();
        FileReader reader = null;
        BufferedReader br = null;
        try {
            reader = new FileReader(file);
            br = new BufferedReader(reader);
            String line = "";
            while ( (line = br.readLine()) != null) {
                // Each line gets its newline back because readLine strips line endings. A read
                // failure returns whatever text was collected before it.
                desc.append(line).append("\n");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
                br.close();
            } catch (Exception e1) {

            }
        }
        return desc.toString();
    }

    /**
     * 获取上传文件的下载地址
     * @param downloadUrl
     * @param crashTime
     * @return
     */
    public String getDownloadUrl(Context context, String downloadUrl, long crashTime) {
        // Yields downloadUrl/yyyy-MM-dd/yyyy-MM-dd-HH-mm-ss-{uuid}.zip, the same date folder and
        // archive name that CrashLogUpload creates on the FTP server for this crash time. The
        // context argument is unused.
        String path = downloadUrl + File.separator + CrashLogUtil.getCrashDate(crashTime)
                + File.separator + CrashLogUtil.getCrashDirName(crashTime) + ".zip";
        return path;
    }
}
