/*
 * A mutable bean of eight string fields describing one crash report, running from the app key and
 * version to the crash description and a download URL. It does no validation, and every field
 * stays null until its setter is called.
 */
package com.drabefen.manager.crash;

/**
 * 上报的崩溃信息
 */
public class CrashInfo {
    private String appKey;
    private String version;
    private String deviceId;
    /**
     * Kept as text with no format imposed here, so whoever fills it and whoever reads it must
     * agree on one.
     */
    private String time;
    private String crashAddress;
    private String crashFile;
    private String crashDesc;
    private String downloadURL;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCrashAddress() {
        return crashAddress;
    }

    public void setCrashAddress(String crashAddress) {
        this.crashAddress = crashAddress;
    }

    public String getCrashFile() {
        return crashFile;
    }

    public void setCrashFile(String crashFile) {
        this.crashFile = crashFile;
    }

    public String getCrashDesc() {
        return crashDesc;
    }

    public void setCrashDesc(String crashDesc) {
        this.crashDesc = crashDesc;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
}
