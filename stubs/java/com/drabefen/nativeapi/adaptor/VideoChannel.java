/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): one video
 * channel (camera) of a user.
 */
package com.drabefen.nativeapi.adaptor;

public class VideoChannel {
    public byte bID;
    /**
     * 0 无, 1 申请中, 2 广播
     */
    public byte bState;
    public byte bHasVideo;
    public byte bRecvVideo;
    public int nCapDevIndex;
    public int nOperation;
    public String strName;
}
