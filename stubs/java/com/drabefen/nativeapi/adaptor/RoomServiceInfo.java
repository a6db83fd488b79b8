/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): a service
 * entry of a room (RoomInfo.lsService); no caller reads its members.
 */
package com.drabefen.nativeapi.adaptor;

public class RoomServiceInfo {
}
