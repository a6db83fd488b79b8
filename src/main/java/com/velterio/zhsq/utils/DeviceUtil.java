/*
 * Identifies the phone system by reading Android system properties through reflection. A non-empty
 * EMUI version property means EMUI. Otherwise a non-empty MIUI version name means MIUI, and
 * anything else is OTHER.
 */
package com.velterio.zhsq.utils;

import java.lang.reflect.Method;

/**
 * 手机系统类型：小米 MIUI、华为 EMUI 由各自的系统属性认出，其余为 OTHER
 */
public class DeviceUtil {

    public enum ROM_TYPE {
        MIUI, EMUI, OTHER
    }

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";

    /**
     * EMUI is tested first, so a device that reports both properties counts as EMUI.
     */
    public static ROM_TYPE getRomType() {
        if (!getSystemProperty(KEY_EMUI_VERSION).isEmpty()) {
            return ROM_TYPE.EMUI;
        }
        if (!getSystemProperty(KEY_MIUI_VERSION_NAME).isEmpty()) {
            return ROM_TYPE.MIUI;
        }
        return ROM_TYPE.OTHER;
    }

    /** 系统属性的值，没有时为 "" */
    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is not public API, so it is looked up by name. Any lookup or invoke
            // failure lands in the catch and yields "", which getRomType reads as absent.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
