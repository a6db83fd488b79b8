/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): receiving
 * remote users' media streams. A stream received into a render shows its picture there (the render's
 * notify, VideoRenderManager) while its sender's video channel is on and the stream is not paused;
 * the picture itself stays empty (no real media).
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;

import java.util.HashMap;
import java.util.Map;

public class MultiAVMP {

    private static final MultiAVMP instance = new MultiAVMP();

    /** the render of each stream received, by user id and media id */
    private final Map<String, Long> streams = new HashMap<>();

    private MultiAVMP() {
    }

    public static MultiAVMP getInstance() {
        return instance;
    }

    public synchronized void StartRecvMedia(long dwUserID, byte bMediaType, byte bMediaID, long renderId) {
        streams.put(dwUserID + "/" + bMediaID, renderId);
        showPicture(dwUserID, bMediaID, renderId);
    }

    public synchronized void StopRecvMedia(long dwUserID, byte bMediaType, byte bMediaID) {
        streams.remove(dwUserID + "/" + bMediaID);
    }

    public synchronized void PauseRecvMedia(long dwUserID, byte bMediaType, byte bMediaID, boolean bPause) {
        Long renderId = streams.get(dwUserID + "/" + bMediaID);
        if (renderId != null && !bPause) {
            showPicture(dwUserID, bMediaID, renderId);
        }
    }

    /** whether a stream goes into the render (VideoRenderManager asks when the render resumes) */
    synchronized boolean receives(long renderId) {
        return streams.containsValue(renderId);
    }

    private void showPicture(long userId, byte mediaId, long renderId) {
        RoomUserInfo sender = MeetingEngine.user(userId);
        if (sender != null && sender.vclmgr.getChannel(mediaId) != null && sender.vclmgr.getChannel(mediaId).bState == 2) {
            VideoRenderManager.getInstance().showPicture(renderId);
        }
    }
}
