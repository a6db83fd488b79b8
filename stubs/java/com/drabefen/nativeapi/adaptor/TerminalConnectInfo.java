/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): the address
 * of the terminal online server.
 */
package com.drabefen.nativeapi.adaptor;

public class TerminalConnectInfo {
    public String serverAddress;
    public int serverPort;
}
