/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): room options
 * of the client configuration.
 */
package com.drabefen.nativeapi.adaptor;

public class RoomConfig {
    /**
     * 1 视频会议, 0 纯音频
     */
    public byte bEnableVideo;
}
