/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): the viewer of
 * a user's shared screen. No user shares a screen, so nothing is shown and the notify is never
 * called.
 */
package com.drabefen.nativeapi.interfaces;

import android.view.SurfaceView;

public class VncViewMP {

    private static final VncViewMP instance = new VncViewMP();

    private SurfaceView view;

    private VncViewMP() {
    }

    public static VncViewMP getInstance() {
        return instance;
    }

    public synchronized void StartVncViewMP(long dwUserID, SurfaceView surfaceView, VncViewMPNotify notify) {
        view = surfaceView;
    }

    public synchronized void StopVncViewMP() {
        view = null;
    }

    public synchronized void SetView(SurfaceView surfaceView) {
        view = surfaceView;
    }
}
