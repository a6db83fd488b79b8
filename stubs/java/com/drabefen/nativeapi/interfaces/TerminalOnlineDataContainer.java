/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): the data of the
 * terminal online server session (connect info, this terminal's device info).
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.TerminalConnectInfo;
import com.drabefen.nativeapi.adaptor.TerminalDeviceInfo;

public class TerminalOnlineDataContainer {

    private static final TerminalOnlineDataContainer instance = new TerminalOnlineDataContainer();

    private TerminalConnectInfo connectInfo;
    private TerminalDeviceInfo deviceInfo;

    private TerminalOnlineDataContainer() {
    }

    public static TerminalOnlineDataContainer getInstance() {
        return instance;
    }

    public synchronized void Init(TerminalConnectInfo info) {
        connectInfo = info;
        deviceInfo = null;
    }

    public synchronized void SetTerminalConnectInfo(TerminalConnectInfo info) {
        connectInfo = info;
    }

    public synchronized void SetTerminalDeviceInfo(TerminalDeviceInfo info) {
        deviceInfo = info;
    }

    /**
     * null until set
     */
    public synchronized TerminalDeviceInfo GetTerminalDeviceInfo() {
        return deviceInfo;
    }
}
