/*
 * Stores chat messages for the room and tells a single listener about new messages and chat
 * permission changes. Messages that arrive through onChatMsg and messages sent with
 * sendChatMessage go into the same in-memory cache before the listener or the native call sees
 * them. The room and user permission callbacks ignore their flag values and only trigger
 * onChatPermissionChanged. sendChatMessage needs setMeetingRoomConfState to have been called
 * first.
 */
package com.drabefen.manager.model;

import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.nativeapi.adaptor.ChatMessage;
import com.drabefen.nativeapi.adaptor.FsChatMessage;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ChatModel {
    /**
     * A destination id of 0 means the message goes to all users.
     */
    public static final Long USER_ID_SEND_MSG_TO_ALL = Long.valueOf((long) 0);
    private static final String TAG = "ChatModel";
    private static ChatModel instance;
    private OnChatMsgListener msgListener;
    private MeetingRoomConfState meetingRoomConfState;
    /**
     * Holds received and sent messages in the order they were added; it is cleared only by
     * releaseObj.
     */
    private ArrayList<FsChatMessage> cacheChatMsg = new ArrayList();

    private ChatModel() {
    }

    public static ChatModel getInstance() {
        if (instance == null) {
            instance = new ChatModel();
        }
        return instance;
    }

    public void setMeetingRoomConfState(MeetingRoomConfState meetingRoomConfState) {
        this.meetingRoomConfState = meetingRoomConfState;
    }

    public boolean isMsgFromLocalUser(FsChatMessage fsChatMessage) {
        // Returns false when the sender id is not found in UserModel.
        BaseUser baseUser = UserModel.getInstance().getUserById(fsChatMessage.nSrcUserID);
        if (baseUser != null && baseUser.isLocalUser()) {
            return true;
        }
        return false;
    }

    public boolean isMsgToAllUsers(FsChatMessage chatMessage) {
        return chatMessage.nDstUserID == USER_ID_SEND_MSG_TO_ALL.longValue();
    }

    /**
     * These room and user permission callbacks log at most and then notify; the listener must read
     * the current permissions itself.
     */
    public void onRoomEnableChat(boolean enableChat) {
        LogUtil.i(TAG, "onRoomEnableChat called, enableChat = " + enableChat);

        notifyChatPermissionChanged();
    }

    public void onRoomEnableP2PChat(boolean enableP2PChat) {
        LogUtil.i(TAG, "onRoomEnableP2PChat called, enableP2PChat = " + enableP2PChat);

        notifyChatPermissionChanged();
    }


    public void onRoomEnablePubChat(boolean enablePubChat) {
        LogUtil.i(TAG, "onRoomEnablePubChat called, enablePubChat = " + enablePubChat);

        notifyChatPermissionChanged();
    }

    public void onUserEnableChat(long nUserID, boolean enbaleChat) {
        notifyChatPermissionChanged();
    }

    private void notifyChatPermissionChanged() {
        if (null != msgListener) {
            msgListener.onChatPermissionChanged();
        }
    }

    public void onChatMsg(long nSrcUserID, long nDstUserID, long nTime, byte[] data) {
        try {
            // The payload bytes are decoded as UTF-8 into the message text.
            ChatMessage chatMessage = new ChatMessage(nSrcUserID, nDstUserID, nTime, new String(data, "utf-8"));
            FsChatMessage fsChatMessage = new FsChatMessage(chatMessage);
            // Cached before notifying, so a listener that calls getCacheChatMsg already sees this
            // message.
            cacheChatMsg.add(fsChatMessage);

            if (null != msgListener) {
                msgListener.onChatMessage(fsChatMessage);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送聊天信息
     * @param nDstUserID 接收人的ID，为USER_ID_SEND_MSG_TO_ALL时发送给所有人
     * @param strMessage 发送的信息字符串
     */
    public FsChatMessage sendChatMessage(long nDstUserID, String strMessage) {
        ChatMessage chatMessage = new ChatMessage();

        chatMessage.nSrcUserID = UserModel.getInstance().getLocalUser().getUserID();
        chatMessage.nDstUserID = nDstUserID;
        chatMessage.strMessage = strMessage;
        FsChatMessage fsChatMessage = new FsChatMessage(chatMessage);
        // The message is cached before it is passed to the native send, and the method returns the
        // same object.
        cacheChatMsg.add(fsChatMessage);
        meetingRoomConfState.ChatMsg(chatMessage.nSrcUserID, chatMessage.nDstUserID, chatMessage.strMessage);
        return fsChatMessage;
    }

    public ArrayList<FsChatMessage> getCacheChatMsg() {
        // Returns a new list, so callers may change it without affecting the cache; the message
        // objects themselves are shared.
        ArrayList<FsChatMessage> chatMessages = new ArrayList();
        chatMessages.addAll(cacheChatMsg);
        return chatMessages;
    }

    public void setOnChatMstListener(OnChatMsgListener listener) {
        this.msgListener = listener;
    }

    /**
     * Clears the listener and cache before dropping the instance; the next getInstance starts
     * empty.
     */
    static void releaseObj() {
        if (instance != null) {
            instance.msgListener = null;
            instance.cacheChatMsg.clear();
            instance = null;
        }

    }

    public interface OnChatMsgListener {
        void onChatPermissionChanged();

        void onChatMessage(FsChatMessage message);
    }
}
