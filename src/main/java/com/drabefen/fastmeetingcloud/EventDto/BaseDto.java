/*
 * Defines a mutable event object that holds an integer type code, an optional Integer payload and
 * an optional String payload. The public constants are the type codes: the 1xx values cover
 * general events such as the whiteboard, the unread chat count, the network and the phone state,
 * and the 2xx values are commands for MeetingActivity. Every convenience constructor delegates to
 * the three-argument one and leaves any payload it does not take as null. Receivers should switch
 * on getType and then read whichever payload that type uses.
 */
package com.drabefen.fastmeetingcloud.EventDto;

public class BaseDto {

    public static final int OPEN_WHITE_BOARD = 101;//打开白板

    public static final int UNREAD_CHAT_MSG_COUNT = 102;//更新未读私聊消息的数目

    public static final int LOCAL_FILE_PATH = 103;//本地文件相关事件

    public static final int NETWORK_CHANGED = 104;//网络状态变化


    public static final int SWITCH_FRAGMENT_HIDDEN = 105;//处在切屏显示的fragment被隐藏

    public static final int PHONE_STATE_CHANGED = 106;//电话接通状态

    /**
     * MeetingActivity通知事件
     */
    public static final int MEETINGACTIVITY_TURN_TO_LAST_FRAGMENT = 201;

    public static final int MEETINGACTIVITY_TURN_TO_SWITCH_FRAGMENT = 202;

    public static final int MEETINGACTIVITY_TURN_TO_FILE_LIST_FRAGMENT = 203;

    public static final int MEETINGACTIVITY_SHARE_LOCAL_PHOTO = 204;

    public static final int MEETINGACTIVITY_TURN_TO_MARK_WHITE_BOARD_FRAGMENT = 205;

    public static final int MEETINGACTIVITY_TURN_TO_MORE_FRAGMENT = 206;

    public static final int MEETINGACTIVITY_TURN_TO_CHAT_FRAGMENT = 207;

    public static final int MEETINGACTIVITY_TURN_TO_USER_FRAGMENT = 208;

    public static final int MEETINGACTICITY_TURN_TO_DEFAULT_LAYOUT = 209;

    public static final int MEETINGACTIVITY_TURN_TO_WHITE_BOARD_FRAGMENT = 210;

    public static final int MEETINGACTIVITY_TURN_TO_SHARE_SCREEN_FRAGMENT = 211;

    public static final int MEETINGACTIVITY_TAKE_PHOTO = 212;

    public static final int MEETINGACTIVITY_QUIT_ROOM_NORMAL = 213;

    public static final int MEETINGACTIVITY_CHANGE_TO_MAIN_SPEAKER_LAYOUT = 214;

    public static final int MEETINGACTIVITY_HIDE_POP_FRAGMENT = 215;

    public static final int MEETINGACTIVITY_HIDE_SHARE_POP_FRAGMENT = 216;

    /**
     * The type is not checked against the constants, so any int is accepted, including codes that
     * no constant defines.
     */
    private int eventType;

    /**
     * Boxed so that null can mean no integer was supplied, which a primitive 0 could not tell
     * apart from a real zero.
     */
    private Integer intValue = null;

    private String stringValue = null;

    public BaseDto(int type, Integer intValue, String stringValue) {
        this.eventType = type;
        this.intValue = intValue;
        this.stringValue = stringValue;
    }

    public BaseDto(int type) {
        // Passes null for both payloads, so getIntValue and getStringValue return null unless a
        // setter is called later.
        this(type, null, null);
    }

    public BaseDto(int type, Integer intValue) {
        this(type, intValue, null);
    }

    public BaseDto(int type, String stringValue) {
        this(type, null, stringValue);
    }

    public int getType() {
        return eventType;
    }

    /**
     * The setters change the same instance, so every holder of that reference sees the new type or
     * payload.
     */
    public void setType(int type) {
        this.eventType = type;
    }

    public Integer getIntValue() {
        return intValue;
    }

    public void setIntValue(Integer value) {
        this.intValue = value;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String str) {
        this.stringValue = str;
    }

}
