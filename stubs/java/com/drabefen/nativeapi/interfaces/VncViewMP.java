/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): the viewer of
 * a user's shared screen. StartVncViewMP connects to the screen of a user in the current room who is
 * sharing (MeetingParticipant.shareScreen) and posts OnVncViewMPNotify once connected; the stand-in
 * has no screen pictures to draw, so the view stays as it is. Nothing arrives after StopVncViewMP.
 */
package com.drabefen.nativeapi.interfaces;

import android.view.SurfaceView;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;

public class VncViewMP {

    /** OnVncViewMPNotify: connected to the shared screen (wParam: the sharing user's id) */
    static final long NOTIFY_CONNECTED = 1;

    private static final VncViewMP instance = new VncViewMP();

    private final MeetingEngine.Poster poster = new MeetingEngine.Poster();
    private SurfaceView view;

    private VncViewMP() {
    }

    public static VncViewMP getInstance() {
        return instance;
    }

    public synchronized void StartVncViewMP(final long dwUserID, SurfaceView surfaceView, final VncViewMPNotify notify) {
        poster.cancel();
        view = surfaceView;
        RoomUserInfo user = MeetingEngine.user(dwUserID);
        if (user == null || user.bVncState != 2 || notify == null) {
            return;
        }
        poster.post(new Runnable() {
            @Override
            public void run() {
                notify.OnVncViewMPNotify(NOTIFY_CONNECTED, dwUserID);
            }
        });
    }

    public synchronized void StopVncViewMP() {
        poster.cancel();
        view = null;
    }

    public synchronized void SetView(SurfaceView surfaceView) {
        view = surfaceView;
    }
}
