/*
 * Reports toolbar and more-menu taps as analytics events. Each public method sends one fixed event
 * id through UmsAgent, and the class holds no state.
 */
package com.drabefen.fastmeetingcloud.model.umsuser;

import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.wbtech.ums.UmsAgent;

/**
 * 会议界面操作的事件统计
 */
public class UmsUser {

    /**
     * Every public method passes through here, so all events use the application context rather
     * than an Activity.
     */
    private void onEvent(String eventId) {
        UmsAgent.onEvent(HstApplication.getContext(), eventId);
    }

    public void bottomToolbarSpeechEvent() {
        onEvent("toolbar_speech");
    }

    public void bottomToolbarVideoEvent() {
        onEvent("toolbar_video");
    }

    public void bottomToolbarShareEvent() {
        onEvent("toolbar_share");
    }

    public void bottomToolbarUsersEvent() {
        onEvent("toolbar_users");
    }

    public void bottomToolbarChatEvent() {
        onEvent("toolbar_chat");
    }

    public void bottomToolbarMoreEvent() {
        onEvent("toolbar_more");
    }

    public void moreMainSpeakerEvent() {
        onEvent("more_main_speaker");
    }

    public void moreMeetingInfoEvent() {
        onEvent("more_meeting_info");
    }
}
