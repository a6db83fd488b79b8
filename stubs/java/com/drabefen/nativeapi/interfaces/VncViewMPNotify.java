/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): callback of
 * the screen-share viewer (VncViewMP).
 */
package com.drabefen.nativeapi.interfaces;

public interface VncViewMPNotify {
    void OnVncViewMPNotify(long nNotify, long wParam);
}
