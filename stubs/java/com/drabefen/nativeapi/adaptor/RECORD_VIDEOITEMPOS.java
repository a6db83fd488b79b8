/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): the position
 * of one video in the room's video layout.
 */
package com.drabefen.nativeapi.adaptor;

public class RECORD_VIDEOITEMPOS {
    public long dwUserID;
    public byte bMediaID;
    public byte bPos;
}
