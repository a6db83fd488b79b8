/*
 * Holds one chat message for display: the native message, the sender nickname, a title and the
 * direction. The text is copied from the message's strMessage in the constructor.
 */
package com.drabefen.fastmeetingcloud.model;

import com.drabefen.nativeapi.adaptor.FsChatMessage;

/**
 * 消息内容
 */
public class DetailMsg {
    /**
     * 消息实体
     */
    public FsChatMessage fsChatMsg;
    /**
     * 消息来源
     */
    public String srcNickName;
    /**
     * 消息内容
     */
    public String msgContent;
    /**
     * 消息标题
     */
    public String msgTitle;
    /**
     * 消息类型
     */
    public int msgType = TYPE_MSG_IN;

    /**
     * 消息类型：进，出
     */
    public static final int TYPE_MSG_IN = 0, TYPE_MSG_OUT = 1;

    /**
     * The message must not be null, since its text is read here.
     */
    public DetailMsg(FsChatMessage _msg, String _names, String title, int mtype) {
        fsChatMsg = _msg;
        srcNickName = _names;
        msgTitle = title;
        msgType = mtype;
        msgContent = fsChatMsg.strMessage;
    }

}
