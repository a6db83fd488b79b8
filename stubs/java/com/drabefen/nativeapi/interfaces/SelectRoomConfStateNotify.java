/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): callbacks of a
 * room-list session (SelectRoomConfState). The list arrives in batches and ends with an empty batch.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.RoomInfo;

public interface SelectRoomConfStateNotify {
    void OnSessionClosed();

    void LoadRoomList(RoomInfo[] roomArray);

    void ResetRoomList();

    void OnActionResult(int nResult);
}
