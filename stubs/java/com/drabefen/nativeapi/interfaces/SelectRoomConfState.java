/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): a room-list
 * session. SelectRoom needs a logged-in session (LoginConfState) and a reachable server, else it
 * gives OnSessionClosed; it posts ResetRoomList, LoadRoomList(all rooms) and the closing empty
 * LoadRoomList. Nothing arrives after CancelSelectRoom or finalize.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.RoomInfo;

public class SelectRoomConfState {

    private final MeetingEngine.Poster poster = new MeetingEngine.Poster();
    private volatile SelectRoomConfStateNotify notify;

    public void initAction(SelectRoomConfStateNotify notify) {
        this.notify = notify;
    }

    public void SelectRoom() {
        if (!MeetingEngine.serverReachable() || !MeetingEngine.isLoggedIn()) {
            poster.post(new Runnable() {
                @Override
                public void run() {
                    SelectRoomConfStateNotify n = notify;
                    if (n != null) {
                        n.OnSessionClosed();
                    }
                }
            });
            return;
        }
        final RoomInfo[] rooms = MeetingEngine.roomList();
        poster.post(new Runnable() {
            @Override
            public void run() {
                SelectRoomConfStateNotify n = notify;
                if (n != null) {
                    n.ResetRoomList();
                }
            }
        });
        poster.post(new Runnable() {
            @Override
            public void run() {
                SelectRoomConfStateNotify n = notify;
                if (n != null) {
                    n.LoadRoomList(rooms);
                }
            }
        });
        poster.post(new Runnable() {
            @Override
            public void run() {
                SelectRoomConfStateNotify n = notify;
                if (n != null) {
                    n.LoadRoomList(new RoomInfo[0]);
                }
            }
        });
    }

    public void CancelSelectRoom() {
        poster.cancel();
    }

    @Override
    public void finalize() {
        poster.release();
        notify = null;
    }
}
