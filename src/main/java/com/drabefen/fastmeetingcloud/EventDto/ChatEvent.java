/*
 * Chat event whose count travels in mMsgCount, not in the base payloads.
 */
package com.drabefen.fastmeetingcloud.EventDto;

public class ChatEvent extends BaseDto {

    public int mMsgCount;

    public ChatEvent(int type, int msgCount) {
        super(type);
        mMsgCount = msgCount;
    }

}
