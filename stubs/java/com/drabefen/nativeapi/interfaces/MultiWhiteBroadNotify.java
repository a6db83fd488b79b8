/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): the callback
 * type of the native MultiWhiteBroad (which has no users).
 */
package com.drabefen.nativeapi.interfaces;

public interface MultiWhiteBroadNotify {
}
