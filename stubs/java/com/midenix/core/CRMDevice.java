/*
 * Stand-in for the door-gateway vendor library's device record (com.midenix.core.CRMDevice, not served):
 * one gateway frame as a device. Written from its callers (DeviceBuffer, KLWCommunicater, MainActivity):
 * getDn() is the unsigned byte n-1 of the frame, setD6/setD7 change bytes 5/6 in place.
 */
package com.midenix.core;

import com.midenix.command.Instruction;

public class CRMDevice {

    private final byte[] b;
    private String uid;

    public CRMDevice(byte[] bytes) {
        b = bytes.clone();
    }

    public int getD2() {
        return b[1] & 0xFF;
    }

    public int getD3() {
        return b[2] & 0xFF;
    }

    public int getD4() {
        return b[3] & 0xFF;
    }

    public int getD5() {
        return b[4] & 0xFF;
    }

    public int getD6() {
        return b[5] & 0xFF;
    }

    public int getD7() {
        return b[6] & 0xFF;
    }

    public void setD6(int d6) {
        b[5] = (byte) d6;
    }

    public void setD7(int d7) {
        b[6] = (byte) d7;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /** The frame as an instruction (its checksum is computed again from bytes 0-6). */
    public Instruction getIns() {
        return new Instruction(b);
    }

    public byte[] getB() {
        return b;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(b[i] & 0xFF);
        }
        return "CRMDevice[" + uid + "] " + sb;
    }
}
