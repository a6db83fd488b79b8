/*
 * Reads meeting settings from XmlUtil on every call with nothing cached, so a changed setting
 * applies at once.
 */
package com.drabefen.fastmeetingcloud.util;

import com.drabefen.fastmeetingcloud.receiver.HstApplication;

/**
 * 会议设置读取：接收视频等级(0 不接收，1 仅wifi，2 wifi和移动数据)、指引页
 */
public class MeetingUtils {

    /**
     * A stored level other than 0, 1 or 2 makes all three receive-video checks false.
     */
    public static boolean isReceiveVideoDisable() {
        return XmlUtil.getReceiveVideo(HstApplication.getContext()) == 0;
    }

    public static boolean receiveVideoWifiOnly() {
        return XmlUtil.getReceiveVideo(HstApplication.getContext()) == 1;
    }

    public static boolean receiveVidelWifiAndData() {
        return XmlUtil.getReceiveVideo(HstApplication.getContext()) == 2;
    }

    /**
     * 会议指引页还没显示过
     */
    public static boolean shouldShowUserGuide() {
        // Inverts the stored guide flag: false means the guide has not been shown yet.
        return !XmlUtil.getMainGuide(HstApplication.getContext());
    }

    public static void setUserGuideHaveShow() {
        XmlUtil.setMainGuide(HstApplication.getContext(), true);
    }
}
