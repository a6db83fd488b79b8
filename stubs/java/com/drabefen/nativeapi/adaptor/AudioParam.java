/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): audio
 * engine parameters.
 */
package com.drabefen.nativeapi.adaptor;

public class AudioParam {
    public int nEncoderID;
    public int nAGC;
    public int nANS;
    public int nAEC;
    public int nVAD;
    public int nFEC;
    public int bAudioEngine;
    public int nCapDevIndex;
    public int nPlayDevIndex;
    public int nCapVolume;
    public int nPlayVolume;
    public boolean bCapVolumeAutoAdjust;
}
