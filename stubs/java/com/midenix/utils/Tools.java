/*
 * Stand-in for the door-gateway vendor library's byte helper (com.midenix.utils.Tools; not served).
 * byte2bit gives the 8 bits of the low byte, least significant bit first: element [i] is bit i
 * (the bit order is this stand-in's choice; KLWCommunicater reads element [1] only).
 */
package com.midenix.utils;

public final class Tools {

    private Tools() {
    }

    public static int[] byte2bit(int value) {
        int[] bits = new int[8];
        for (int i = 0; i < 8; i++) {
            bits[i] = (value >> i) & 1;
        }
        return bits;
    }
}
