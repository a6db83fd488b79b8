/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): a session
 * that enters the room the app last chose (ConfDataContainer.setCurrentRoomInfoByRoomID) with the cached
 * login parameters (account login checks user name and password, room-number login uses strLastNickName). Order: unreachable server ->
 * OnSessionCreateFailed; unknown room -> OnActionResult(0x2102); password room without a password
 * or with a wrong one -> InputRoomPassword("") and wait for StartupMeetingRoomWhenInputRoomPassWord
 * (LoadingActivity counts the prompts to show "password error"); a full room -> OnActionResult(0x2103);
 * else OnState(0..10), the local user enters, OnActionResult(0).
 * Nothing arrives after CancelStartup or finalize, and a cancelled entry does not happen.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.LoginParam;

public class StartupRoomConfState {

    private static final int LAST_STATE = 10;

    private final MeetingEngine.Poster poster = new MeetingEngine.Poster();
    private volatile StartupRoomConfStateNotify notify;

    public void initAction(StartupRoomConfStateNotify notify) {
        this.notify = notify;
    }

    public void StartupMeetingRoom() {
        startup();
    }

    public void StartupMeetingRoomWhenInputRoomPassWord() {
        startup();
    }

    public void StartupMeetingRoomWhenUpdateLater() {
        startup();
    }

    public void CancelStartup() {
        poster.cancel();
    }

    @Override
    public void finalize() {
        poster.release();
        notify = null;
    }

    private void startup() {
        if (!MeetingEngine.serverReachable()) {
            poster.post(new Runnable() {
                @Override
                public void run() {
                    StartupRoomConfStateNotify n = notify;
                    if (n != null) {
                        n.OnSessionCreateFailed();
                    }
                }
            });
            return;
        }
        final LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.dwLoginRoomID = ConfDataContainer.getInstance().getCurrentRoomInfo().dwRoomID;
        final int check = MeetingEngine.checkEnter(loginParam);
        if (check == MeetingEngine.NEED_PASSWORD || check == MeetingEngine.RESULT_PASSWORDERROR) {
            poster.post(new Runnable() {
                @Override
                public void run() {
                    StartupRoomConfStateNotify n = notify;
                    if (n != null) {
                        n.InputRoomPassword("");
                    }
                }
            });
            return;
        }
        if (check != MeetingEngine.RESULT_OK) {
            postResult(check);
            return;
        }
        for (int i = 0; i <= LAST_STATE; i++) {
            final int state = i;
            poster.post(new Runnable() {
                @Override
                public void run() {
                    StartupRoomConfStateNotify n = notify;
                    if (n != null) {
                        n.OnState(state);
                    }
                }
            });
        }
        poster.post(new Runnable() {
            @Override
            public void run() {
                // The room may have filled up in the meantime.
                int result = MeetingEngine.checkEnter(loginParam);
                if (result == MeetingEngine.RESULT_OK) {
                    MeetingEngine.enterRoom(loginParam);
                }
                StartupRoomConfStateNotify n = notify;
                if (n != null) {
                    n.OnActionResult(result);
                }
            }
        });
    }

    private void postResult(final int result) {
        poster.post(new Runnable() {
            @Override
            public void run() {
                StartupRoomConfStateNotify n = notify;
                if (n != null) {
                    n.OnActionResult(result);
                }
            }
        });
    }
}
