/*
 * Enumerates three client kinds, each paired with a fixed integer code, 1 through 3, returned by
 * val().
 */
package com.drabefen.nativeapi.adaptor;

public enum CLIENTTYPE {
    VIDEOCONF_CLIENT(0x01),
    IM_CLIENT(0x02),
    G3_CLIENT(0x03);

    CLIENTTYPE(int value) {
        this.value = value;
    }
    private int value;

    public int val() {
        return value;
    }

}
