/*
 * Stand-in for the native meeting engine's network link (com.drabefen.nativeapi, no .so exists): the
 * connection between the local user's room session and the server drops, comes back or is given up.
 * The session receives OnSessionStateChanged (0 reconnecting, 1 reconnected, 2 closed).
 */
package com.drabefen.nativeapi.interfaces;

public final class MeetingLink {

    private static final int RECONNECTING = 0;
    private static final int RECONNECTED = 1;
    private static final int CLOSED = 2;

    private static int state = RECONNECTED;

    private MeetingLink() {
    }

    /** the connection dropped: the engine tries to reconnect */
    public static void lost() {
        change(RECONNECTING);
    }

    /** the connection is back */
    public static void restored() {
        change(RECONNECTED);
    }

    /** the engine gave up reconnecting */
    public static void closed() {
        change(CLOSED);
    }

    private static void change(final int newState) {
        MeetingEngine.Room room = MeetingEngine.currentRoom();
        if (room == null) {
            return;
        }
        final long oldState;
        synchronized (MeetingLink.class) {
            oldState = state;
            state = newState == CLOSED ? RECONNECTED : newState;
        }
        MeetingRoomConfState.deliverToRoom(room.info.dwRoomID, new MeetingRoomConfState.Delivery() {
            @Override
            public void to(MeetingRoomConfStateNotify n) {
                n.OnSessionStateChanged(newState, oldState);
            }
        });
    }
}
