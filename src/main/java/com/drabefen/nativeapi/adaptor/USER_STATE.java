/*
 * Two user presence states, offline as 0 and online as 1, whose codes val() exposes.
 */
package com.drabefen.nativeapi.adaptor;

public enum USER_STATE {
    USERSTATE_OFFLINE(0x0000),
    USERSTATE_ONLINE(0x0001);

    private int value;

    USER_STATE(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }

}
