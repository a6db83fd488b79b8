/*
 * Listener role that refuses everything: the audio, main-speaker and video checks each return
 * false, whatever kind of meeting is running.
 */
package com.drabefen.manager.model.user;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;

public class ListenerUser extends BaseUser {

    ListenerUser(RoomUserInfo userInfo) {
        super(userInfo);
    }

    @Override
    public boolean checkAudioPermission() {
        return false;
    }

    @Override
    public boolean checkMainSpeakPermission() {
        return false;
    }

    @Override
    public boolean checkVideoPermission() {
        return false;
    }
}
