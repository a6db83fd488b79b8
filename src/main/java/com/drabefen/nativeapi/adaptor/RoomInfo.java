/*
 * Holds one room's descriptive and configuration values as public mutable fields, with two
 * constructors and a toString that prints only the node ID, name, room ID and user counts.
 */
package com.drabefen.nativeapi.adaptor;

public class RoomInfo {
    public String strRoomNodeID;
    public String strRoomName;
    public long dwRoomID;
    public long dwRoomUserID;
    public long dwMaxUserCount;
    public long dwCurUserCount;
    public boolean bIsTopNode;
    public byte bWaterMarkState;
    public String strToken;
    public int nVerifyMode;

    /**
     * STATE_NONE and STATE_DONE are byte flag values; neither constant is read anywhere in this
     * class.
     */
    public static final byte STATE_NONE = (byte) 0x00;

    public static final byte STATE_DONE = (byte) 0x01;

    /**
     * Zeroes the room ID and both counts; strings, the service list and the token stay null, and
     * the byte flags stay 0.
     */
    public RoomInfo() {
        dwRoomID = 0;
        dwMaxUserCount = 0;
        dwCurUserCount = 0;
    }

    /**
     * The int arguments widen into the long fields, so a negative int stays negative; fields not
     * passed keep their defaults: null strings, zero bytes, false.
     */
    public RoomInfo(String strRoomNodeID, String strRoomName, int nRoomID,
                    int nMaxUserCount, int nCurUserCount) {
        super();
        this.strRoomNodeID = strRoomNodeID;
        this.strRoomName = strRoomName;
        this.dwRoomID = nRoomID;
        this.dwMaxUserCount = nMaxUserCount;
        this.dwCurUserCount = nCurUserCount;
    }

    @Override
    public String toString() {
        // Only five fields appear in the output; the flag bytes, token, service list and timing
        // fields are left out.
        return "RoomInfo [strRoomNodeID=" + strRoomNodeID + ", strRoomName="
                + strRoomName + ", nRoomID=" + dwRoomID + ", nMaxUserCount="
                + dwMaxUserCount + ", nCurUserCount=" + dwCurUserCount + "]";
    }

    public RoomServiceInfo[] lsService;
    public long wRoomAppID;
    public String strRoomSrvNodeID;
    public long tStartTime;
    public byte bRoomMode;
    public byte bRoomLock;
    public byte bReservePresenterVideo;
    public byte bEnableChat;
    public byte bEnablePubChat;
    public byte bEnableP2PChat;
    public byte bEnableSaveWB;
    public byte bEnableSendFile;
    public byte bEnableRecord;
    public byte bUserSrvAVSetting;
    public byte bUserRight;
}
