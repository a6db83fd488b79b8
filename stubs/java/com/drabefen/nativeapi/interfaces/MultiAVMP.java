/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): receiving
 * remote users' media streams. The engine receives no media (no other user of the room sends any),
 * so nothing is rendered.
 */
package com.drabefen.nativeapi.interfaces;

public class MultiAVMP {

    private static final MultiAVMP instance = new MultiAVMP();

    private MultiAVMP() {
    }

    public static MultiAVMP getInstance() {
        return instance;
    }

    public void StartRecvMedia(long dwUserID, byte bMediaType, byte bMediaID, long renderId) {
    }

    public void StopRecvMedia(long dwUserID, byte bMediaType, byte bMediaID) {
    }

    public void PauseRecvMedia(long dwUserID, byte bMediaType, byte bMediaID, boolean bPause) {
    }
}
