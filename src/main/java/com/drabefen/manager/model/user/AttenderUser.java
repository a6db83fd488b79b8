/*
 * Attender role: audio and main-speaker checks always pass, while video is allowed only when the
 * shared meeting model does not report an audio-only meeting.
 */
package com.drabefen.manager.model.user;

import com.drabefen.manager.model.MeetingModel;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;

public class AttenderUser extends BaseUser {

    AttenderUser(RoomUserInfo userInfo) {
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
