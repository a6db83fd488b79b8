/*
 * Chair role with the same checks as the attender: audio and main speaking always pass, and video
 * passes only when the meeting model reports no audio-only meeting.
 */
package com.drabefen.manager.model.user;

import com.drabefen.manager.model.MeetingModel;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;

public class ChairUser extends BaseUser {

    ChairUser(RoomUserInfo userInfo) {
        super(userInfo);
    }

    @Override
    public boolean checkVideoPermission() {
        return !MeetingModel.getInstance().isAudioMeeting();
    }

    @Override
    public boolean checkAudioPermission() {
        return true;
    }

    @Override
    public boolean checkMainSpeakPermission() {
        return true;
    }

}
