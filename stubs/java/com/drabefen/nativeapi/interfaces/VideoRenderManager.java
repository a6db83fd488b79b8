/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): the renders of
 * remote video. Each render gets an id (from 1). When a received stream (MultiAVMP) shows a picture in a
 * render that is not paused, the render's notify is posted on the main Looper (the first picture
 * arrived); the picture is empty, so GetRemoteRenderPicture gives null.
 */
package com.drabefen.nativeapi.interfaces;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Map;

public class VideoRenderManager {

    private static final VideoRenderManager instance = new VideoRenderManager();

    private long lastRenderId = 0;
    private final Map<Long, Render> renders = new HashMap<>();

    private static final class Render {
        long userId;
        SurfaceView surfaceView;
        VideoRenderNotify notify;
        boolean paused;
    }

    private VideoRenderManager() {
    }

    public static VideoRenderManager getInstance() {
        return instance;
    }

    public synchronized long AddRemoteRender(long dwUserID, byte bMediaID, SurfaceView surfaceView, VideoRenderNotify notify) {
        long renderId = ++lastRenderId;
        Render render = new Render();
        render.userId = dwUserID;
        render.surfaceView = surfaceView;
        render.notify = notify;
        renders.put(renderId, render);
        return renderId;
    }

    public synchronized void RemoveRemoteRender(long renderId) {
        renders.remove(renderId);
    }

    public synchronized void SetRemoteRenderDisplayMode(long renderId, int nMode) {
    }

    public void PauseRender(long renderId, boolean bPause) {
        synchronized (this) {
            Render render = renders.get(renderId);
            if (render == null) {
                return;
            }
            render.paused = bPause;
        }
        if (!bPause && MultiAVMP.getInstance().receives(renderId)) {
            showPicture(renderId);
        }
    }

    public synchronized void SetRemoteRenderWnd(long renderId, SurfaceView surfaceView, VideoRenderNotify notify) {
        Render render = renders.get(renderId);
        if (render != null) {
            render.surfaceView = surfaceView;
            render.notify = notify;
        }
    }

    public synchronized Bitmap GetRemoteRenderPicture(long renderId) {
        return null;
    }

    /** a picture of the received stream arrived in the render */
    synchronized void showPicture(final long renderId) {
        final Render render = renders.get(renderId);
        if (render == null || render.paused || render.notify == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                render.notify.OnVideoRenderNotify(render.userId, renderId);
            }
        });
    }
}
