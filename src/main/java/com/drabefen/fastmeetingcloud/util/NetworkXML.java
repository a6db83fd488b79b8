/*
 * Lazily loads server addresses and related settings from the bundled R.xml.network resource into
 * static fields. Each getter parses the whole file only when its own field is still null or empty.
 * One parse fills every recognised tag, so the first call usually fills the others as well. Once
 * set, values stay for the life of the process.
 */
package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NetworkXML {

    /**
     * Null until parseXML finds the matching tag. If a tag is absent from the file, its field
     * stays null and its getter reparses the resource on every call.
     */
    private static String serverOuth;
    private static String serverInterface;
    private static String outhID;
    private static String outhValue;
    private static String tryoutRoomId;
    private static String findAccountUrl;


    /**
     * 加载XML时 获取相应元素
     */
    private static void parseXML(Context activity){
        Resources resources = activity.getResources();
        XmlResourceParser xml = resources.getXml(R.xml.network);
        try {
            for (int type = xml.getEventType(); type != XmlPullParser.END_DOCUMENT; type = xml.next()) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xml.getName();
                        if (nodeName.equals("serverouth")) {
                            serverOuth = xml.nextText();
                        } else if (nodeName.equals("serverinterface")) {
                            serverInterface = xml.nextText();
                        } else if (nodeName.equals("outhid")) {
                            outhID = xml.nextText();
                        } else if (nodeName.equals("outhvalue")) {
                            outhValue = xml.nextText();
                        } else if (nodeName.equals("tryoutRoomId")) {
                            tryoutRoomId = xml.nextText();
                        }else if(nodeName.equals("findAccoutUrl")){
                            findAccountUrl = xml.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            xml.close();
        }
    }

    public static String getServerOuth(Context activity) {
        if (TextUtils.isEmpty(serverOuth)) {
            parseXML(activity);
        }

        return serverOuth;
    }

    public static String getServerInterface(Context activity) {
        if (TextUtils.isEmpty(serverInterface)) {
            parseXML(activity);
        }

        return serverInterface;
    }

    public static String getOuthID(Context activity) {
        if (TextUtils.isEmpty(outhID)) {
            parseXML(activity);
        }

        return outhID;
    }

    public static String getOuthValue(Context activity) {
        if (TextUtils.isEmpty(outhValue)) {
            parseXML(activity);
        }

        return outhValue;
    }

    /**
     * This getter and getFindAccountUrl take an Activity, although parseXML only needs a Context.
     */
    public static String getTryoutRoomId(Activity activity) {
        if (TextUtils.isEmpty(tryoutRoomId)) {
            parseXML(activity);
        }

        return tryoutRoomId;
    }

    public static String getFindAccountUrl(Activity activity) {
        if (TextUtils.isEmpty(findAccountUrl)) {
            parseXML(activity);
        }
        return findAccountUrl;
    }


}
