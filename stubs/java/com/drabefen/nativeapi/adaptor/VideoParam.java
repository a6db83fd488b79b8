/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): video capture
 * and encoder parameters.
 */
package com.drabefen.nativeapi.adaptor;

public class VideoParam {
    public int nWidth;
    public int nHeigth;
    public int nFrameRate;
    public int nBitrate;
    public int nEncoderID;
    /**
     * 9 NV21, 2 YV12
     */
    public int nVideoCsp;
    public int nKeyFrameInterval;
    public int rotationAngle;
    public boolean bVSlip;
}
