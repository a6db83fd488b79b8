/*
 * Enumerates five terminal kinds, from desktop to unknown, each with an integer code from 1 to 5
 * that val() returns.
 */
package com.drabefen.nativeapi.adaptor;

public enum TERMINALTYPE {
    DESKTOP_CLIENT(0x01),
    HADRDWARE_CLIENT(0x02),
    MOBILE_CLIENT(0x03),
    TELEPHONE_CLIENT(0x04),
    UNKNOWN_CLIENT(0x05);

    private int value;

    TERMINALTYPE(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
