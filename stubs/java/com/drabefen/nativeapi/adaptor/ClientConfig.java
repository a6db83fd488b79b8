/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): the client
 * configuration the engine reads at start-up.
 */
package com.drabefen.nativeapi.adaptor;

public class ClientConfig {
    public RoomConfig config;
    /**
     * 0 正常模式, 1 全屏模式, 2 培养模式
     */
    public int nInitWndMode;
    public String strProductID;
    public String strProductName;
    public String strClientVersion;
    /**
     * 默认服务器地址
     */
    public String[] lsDefServer;
}
