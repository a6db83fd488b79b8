/*
 * Chat-text, server-address and port checks, plus an int parse that falls back to 0.
 */
package com.drabefen.fastmeetingcloud.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

    private static final Pattern SERVER_ADDRESS = Pattern.compile("^[A-Za-z0-9]([A-Za-z0-9\\-.]*[A-Za-z0-9])?$");

    /**
     * 聊天内容是否为空(只有空白字符或emoji表情也算空)
     */
    public static boolean isEmptyChat(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            // Each UTF-16 unit is tested alone, so both halves of a surrogate pair count as emoji;
            // for example, spaces plus one emoji count as empty, but " a" does not.
            String c = str.substring(i, i + 1);
            if (!Character.isWhitespace(c.charAt(0)) && !containsEmoji(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否包含emoji表情(代理对或常见符号区)
     */
    public static boolean containsEmoji(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            // Any surrogate counts, as do the listed BMP ranges and the two single code units.
            if (Character.isSurrogate(c)
                    || (c >= 0x2600 && c <= 0x27BF)
                    || (c >= 0x2B00 && c <= 0x2BFF)
                    || c == 0xFE0F || c == 0x20E3) {
                return true;
            }
        }
        return false;
    }

    /**
     * 服务器地址是否合法(域名或IP)
     */
    public static boolean isLegalServerAddress(String address) {
        return !TextUtils.isEmpty(address) && SERVER_ADDRESS.matcher(address).matches();
    }

    /**
     * 端口是否合法(1-65535)
     */
    public static boolean isLegalServerPort(String port) {
        // Input over five characters is rejected before parseInt, so parsing cannot overflow; for
        // example, "08080" parses to 8080 and passes, while "0" and "65536" fail.
        if (TextUtils.isEmpty(port) || !TextUtils.isDigitsOnly(port) || port.length() > 5) {
            return false;
        }
        int value = Integer.parseInt(port);
        return value > 0 && value <= 65535;
    }

    /**
     * 字符串转int，不能转换时返回0
     */
    public static int getStringValue(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            // Input outside the int range, such as "99999999999", also returns 0.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
