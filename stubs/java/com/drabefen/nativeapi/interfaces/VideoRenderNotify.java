/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): callback of a
 * remote video render (VideoRenderManager).
 */
package com.drabefen.nativeapi.interfaces;

public interface VideoRenderNotify {
    void OnVideoRenderNotify(long userId, long renderId);
}
