/*
 * Parses meeting launch links into login fields and a list of servers. parserUri records the URI
 * scheme, then parser takes the text after the first "//", splits it on "/" into key=value pairs,
 * URL-decodes each value and stores it in dataHashMap; a link key is turned into ServerParam
 * entries instead. parserLocal fills the same map from a "/"-separated string without decoding.
 * The map and the server list live on the instance and build up across calls, and the getters read
 * them afterwards.
 */
package com.drabefen.fastmeetingcloud.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.drabefen.fastmeetingcloud.model.login.ServerParam;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HstLinkParser {

    private static final String FM_SCHEME = "launcher.fsm";
    private static final String PRIVATE_SCHEME = "launcher.fment";

    private static final String KEY_SCHEME = "scheme";
    private static final String LINK = "link";
    private static final String KEY_UNAME = "uname";
    private static final String KEY_UPWD = "upwd";
    private static final String KEY_UTYPE = "utype";
    private static final String KEY_RID = "rid";
    private static final String KEY_RPWD = "rpwd";

    /**
     * Log tag used by every LogUtil call in this class.
     */
    private String tag;
    /**
     * Keys are stored exactly as they appear in the link, so case matters: the lowercase getters
     * only find lowercase keys. A later pair with the same key overwrites the earlier value.
     */
    private HashMap<String, String> dataHashMap;
    private List<ServerParam> servers;

    public HstLinkParser() {
        tag = HstLinkParser.class.getSimpleName();
        dataHashMap = new HashMap<>();
        servers = new ArrayList<>();
    }

    private String getDecodeBase64(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }

        String decode = "";

        try {
            decode = new String(Base64.decode(base64.getBytes(), Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {

        }

        return decode;
    }

    /**
     * Returns null for null or empty input. On a decoding exception the raw text is kept, so a
     * stray "%zz" leaves the value as written.
     */
    private String getURLDecoder(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String decode = "";

        try {
            decode = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            LogUtil.i(tag, "url decode failed, keeping raw value");
            decode = url;
        }

        return decode;
    }

    public String getRealValue(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        if (!text.contains("//")) {
            return null;
        }

        String[] array = text.split("//");
        if (array.length < 2) {
            return null;
        }

        return array[1];
    }

    /**
     * Unlike parser, values are stored without URL decoding, and a link key stays a plain entry
     * instead of being parsed into servers. A string with no "/" is ignored even if it holds one
     * pair, and a segment such as "a=b=c" splits into three parts and is skipped.
     */
    public void parserLocal(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }

        if (!value.contains("/")) {
            return;
        }

        String[] array = value.split("/");
        for (int i = 0; i < array.length; i++) {
            if (array[i].contains("=")) {
                String[] key_value = array[i].split("=");
                if (null == key_value || key_value.length != 2) {
                    // 只接受 key=value 形式的片段
                    continue;
                }

                dataHashMap.put(key_value[0], key_value[1]);
            }
        }
    }

    /**
     * The scheme is stored before the text is checked, so isPrivateServer reflects this URI even
     * when parsing then fails.
     */
    public boolean parserUri(Uri uri) {
        if (null == uri) {
            return false;
        }

        dataHashMap.put(KEY_SCHEME, uri.getScheme());

        String value = uri.toString();
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        return parser(value);
    }

    /**
     * Returns false only when no "/"-separated body follows "//". Otherwise it returns true, even
     * if no pair was accepted.
     */
    private boolean parser(String text) {
        String value = getRealValue(text);
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        if (!value.contains("/")) {
            return false;
        }

        String[] array = value.split("/");
        for (String key_value1 : array) {
            if (TextUtils.isEmpty(key_value1)) {
                continue;
            }

            if (!key_value1.contains("=")) {
                continue;
            }

            // String.split drops trailing empty strings. So "rpwd=" gives one part and is skipped,
            // while "rpwd=ab=" yields the two parts "rpwd" and "ab".
            String[] key_value = key_value1.split("=");
            if (key_value.length == 2) {
                String value1 = getURLDecoder(key_value[1]);
                // The link key is matched ignoring case, unlike the map keys the getters read.
                if (key_value[0].equalsIgnoreCase(LINK)) {
                    parseHostAndPort(value1);
                } else {
                    dataHashMap.put(key_value[0], value1);
                }
            }
        }

        display();
        return true;
    }

    private void parseHostAndPort(String value) {
        LogUtil.i(tag, "link = " + value);

        String[] array;
        if (value.contains(";")) {
            array = value.split(";");
        } else {
            array = new String[]{value};
        }

        servers.clear();

        for (String hp : array) {
            if (hp.contains(":")) {
                String[] temp = hp.split(":");
                if (temp.length >= 3) {
                    servers.add(new ServerParam(temp[1], temp[2]));
                }
            }
        }
    }

    /**
     * Values under upwd and rpwd, in any letter case, are logged as asterisks; every other value
     * is logged as is.
     */
    public void display() {
        for (String key : dataHashMap.keySet()) {
            if (KEY_UPWD.equalsIgnoreCase(key) || KEY_RPWD.equalsIgnoreCase(key)) {
                LogUtil.i(tag, key + " : ******");
            } else {
                LogUtil.i(tag, key + " : " + dataHashMap.get(key));
            }
        }

        for (ServerParam server : servers) {
            LogUtil.i(tag, server.toString());
        }
    }

    /**
     * True only when the scheme stored by parserUri equals "launcher.fment", ignoring case. Before
     * any parserUri call the map holds no scheme, so this is false.
     */
    public boolean isPrivateServer() {
        return PRIVATE_SCHEME.equalsIgnoreCase(dataHashMap.get(KEY_SCHEME));
    }

    /**
     * Returns the live list, so callers see it cleared and refilled by later link parsing.
     */
    public List<ServerParam> getServers() {
        return servers;
    }

    public String getUserName() {
        return dataHashMap.get(KEY_UNAME);
    }

    public String getUserPassword() {
        return dataHashMap.get(KEY_UPWD);
    }

    /**
     * The stored text goes through StringUtil.getStringValue; getRoomId does the same for rid.
     */
    public int getUserType() {
        return StringUtil.getStringValue(dataHashMap.get(KEY_UTYPE));
    }

    public int getRoomId() {
        return StringUtil.getStringValue(dataHashMap.get(KEY_RID));
    }

    public String getRoomPassword() {
        return dataHashMap.get(KEY_RPWD);
    }

}
