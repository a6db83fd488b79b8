/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): the terminal
 * registered with the terminal online server.
 */
package com.drabefen.nativeapi.adaptor;

public class TerminalDeviceInfo {
    public String terminalName;
    public long roomID;
    public long userID;
}
