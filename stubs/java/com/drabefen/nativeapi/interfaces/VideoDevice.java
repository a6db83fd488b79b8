/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): the video
 * encoder fed with camera frames. Frames go nowhere (no other user receives them).
 */
package com.drabefen.nativeapi.interfaces;

public class VideoDevice {

    private static final VideoDevice instance = new VideoDevice();

    private VideoDevice() {
    }

    public static VideoDevice getInstance() {
        return instance;
    }

    public void WriteVideoSample(long timestamp, byte[] data, int length) {
    }
}
