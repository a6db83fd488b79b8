/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): a chat
 * message of the room (super class of FsChatMessage).
 */
package com.drabefen.nativeapi.adaptor;

public class ChatMessage {
    public long nSrcUserID;
    /**
     * 0 发给所有人
     */
    public long nDstUserID;
    public long nTime;
    public int nColor;
    public int nSize;
    public String strMessage;

    public ChatMessage() {
    }

    public ChatMessage(long nSrcUserID, long nDstUserID, long nTime, String strMessage) {
        this.nSrcUserID = nSrcUserID;
        this.nDstUserID = nDstUserID;
        this.nTime = nTime;
        this.strMessage = strMessage;
    }
}
