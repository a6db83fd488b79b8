/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): the renders of
 * remote video. Each render gets an id (from 1); no frame ever arrives, so GetRemoteRenderPicture
 * gives null and the notify is never called.
 */
package com.drabefen.nativeapi.interfaces;

import android.graphics.Bitmap;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Map;

public class VideoRenderManager {

    private static final VideoRenderManager instance = new VideoRenderManager();

    private long lastRenderId = 0;
    private final Map<Long, SurfaceView> renders = new HashMap<>();

    private VideoRenderManager() {
    }

    public static VideoRenderManager getInstance() {
        return instance;
    }

    public synchronized long AddRemoteRender(long dwUserID, byte bMediaID, SurfaceView surfaceView, VideoRenderNotify notify) {
        long renderId = ++lastRenderId;
        renders.put(renderId, surfaceView);
        return renderId;
    }

    public synchronized void RemoveRemoteRender(long renderId) {
        renders.remove(renderId);
    }

    public synchronized void SetRemoteRenderDisplayMode(long renderId, int nMode) {
    }

    public synchronized void PauseRender(long renderId, boolean bPause) {
    }

    public synchronized void SetRemoteRenderWnd(long renderId, SurfaceView surfaceView, VideoRenderNotify notify) {
        if (renders.containsKey(renderId)) {
            renders.put(renderId, surfaceView);
        }
    }

    public synchronized Bitmap GetRemoteRenderPicture(long renderId) {
        return null;
    }
}
