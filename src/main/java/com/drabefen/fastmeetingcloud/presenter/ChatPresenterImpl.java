package com.drabefen.fastmeetingcloud.presenter;

import android.support.annotation.NonNull;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.EventDto.ChatEvent;
import com.drabefen.fastmeetingcloud.contract.IChatFragmentContract;
import com.drabefen.fastmeetingcloud.model.DetailMsg;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.NetUtil;
import com.drabefen.fastmeetingcloud.util.StringUtil;
import com.drabefen.manager.model.ChatModel;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.nativeapi.adaptor.FsChatMessage;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天对话框 p层实现类
 */

public class ChatPresenterImpl implements IChatFragmentContract.IChatPresenter, ChatModel.OnChatMsgListener {

    private static final String TAG = "ChatPresenterImpl";

    /**
     * view层引用
     */
    private IChatFragmentContract.IChatView chatView;

    /**
     * model层引用
     */
    private UserModel userModel;

    private ChatModel chatModel;

    /**
     * 对话框是否正在滚动
     */
    private boolean scrolling;

    /**
     * 保存聊天消息对象的相关信息
     */
    private ArrayList<DetailMsg> msgList;

    /**
     * 是否已触发返回键事件
     */
    private boolean backCalled = false;

    /**
     * 未读消息数量
     */
    private int unreadMsgCount = 0;

    /**
     * 等待展示到界面上的新消息数量
     */
    private int newMsgToShowCount = 0;

    /**
     * The message list exists from construction, but userModel and chatModel stay null until
     * start(), so start() must run before any callback or input handler.
     */
    public ChatPresenterImpl(IChatFragmentContract.IChatView chatView) {
        this.chatView = chatView;
        msgList = new ArrayList<>();
        // 注册回调
        this.chatView.setPresenter(this);
    }

    @Override
    public void start() {
        userModel = UserModel.getInstance();
        chatModel = ChatModel.getInstance();
        chatModel.setOnChatMstListener(this);

        // Cached messages only go into msgList here. The view is expected to read them through
        // getChatMsgs().
        initCacheChatMsg();
        setInputLayoutState();
    }


    @Override
    public void onStop() {

    }

    /**
     * 接收到聊天消息时，对话框不可见则累计未读消息数量，否则展示到界面上
     *
     * @param detailMsg 接收到的聊天消息
     */
    @Override
    public void onChatMessage(FsChatMessage detailMsg) {
        // Every message is appended to msgList whatever the view state. The two counters only
        // record how many messages at the tail have not been shown yet.
        DetailMsg msg = createDetailMsg(detailMsg);
        msgList.add(msg);

        // While the view is inactive, the message counts as unread and event 102 is posted with
        // the new total. newMsgToShowCount is left alone.
        if (!chatView.isActive()) {
            unreadMsgCount++;
            notifyUnreadMsgChanged(BaseDto.UNREAD_CHAT_MSG_COUNT);
            return;
        }

        // While the list is scrolling, display is deferred. onMsgListScroll pushes the held
        // messages once scrolling stops.
        if (!scrolling) {
            chatView.showMsgToList(false, msg);
        } else {
            newMsgToShowCount++;
        }
    }

    /**
     * 聊天权限改变
     */
    @Override
    public void onChatPermissionChanged() {
        setInputLayoutState();
    }

    /**
     * 点击发送按钮时，发送消息到会场，并展示到界面的聊天内容列表上
     *
     * @param remoteUserId 对方的id
     * @param chatMsg      消息内容
     */
    @Override
    public void onSendMsg(long remoteUserId, String chatMsg) {
        UmsAgent.onEvent(HstApplication.getContext(), "chat_send");
        // The analytics event fires before the network check, so a refused send is still counted.
        if (!NetUtil.isNetworkAvailable(HstApplication.getContext())) {
            chatView.showNetworkDisableToast();
            return;
        }

        FsChatMessage sendMsg = chatModel.sendChatMessage(remoteUserId, chatMsg);
        DetailMsg msg = createDetailMsg(sendMsg);

        msgList.add(msg);
        // true marks a locally sent message. Received messages pass false.
        chatView.showMsgToList(true, msg);

        // 清空输入框
        chatView.setInputText("");

    }

    /**
     * 获取当前所有聊天消息的副本
     *
     * @return 聊天数据
     */
    @Override
    public List<DetailMsg> getChatMsgs() {
        // A copy is returned, so later additions to msgList do not change what the caller holds.
        ArrayList<DetailMsg> arrayList = new ArrayList<>();
        arrayList.addAll(msgList);
        return arrayList;
    }

    /**
     * 聊天内容列表滚动事件
     *
     * @param scroll 是否正在滚动
     */
    @Override
    public void onMsgListScroll(boolean scroll) {
        /*当正在滚动的状态改变为非滚动状态时，将滚动过来的新消息展示到聊天列表里面*/
        if (!scroll && scrolling && newMsgToShowCount != 0) {
            pushNewMsgsToList(newMsgToShowCount);
            newMsgToShowCount = 0;
        }
        scrolling = scroll;
    }

    /**
     * 监听输入框的内容改变，并设置发送按钮的状态
     *
     * @param s 输入的字符
     */
    @Override
    public void onInputMsg(CharSequence s) {
        // Without public chat permission the button is left untouched. setInputLayoutState has
        // already disabled it.
        if (userModel.getLocalUser().checkPubChatPermission()) {
            chatView.setSendMsgButtonState(!StringUtil.isEmptyChat(s.toString()));
        }
    }


    /**
     * 隐藏聊天对话框，已触发过则直接返回
     */
    @Override
    public void onBack() {
        // Repeated back presses post event 215 only once. onChatViewVisible clears the flag.
        if (backCalled) {
            return;
        }
        // 关闭输入软键盘
        chatView.hideSoftInput();
        BaseDto baseDto = new BaseDto(BaseDto.MEETINGACTIVITY_HIDE_POP_FRAGMENT);
        EventBus.getDefault().post(baseDto);

        backCalled = true;
    }

    /**
     * 当聊天对话框被再次展示时，重置未读消息并将消息列表滚到最底端
     */
    @Override
    public void onChatViewVisible() {
        UmsAgent.onEvent(HstApplication.getContext(), "chat_load");
        backCalled = false;
        resetUnreadMsgAndSetListToBottom();
    }

    /**
     * 当会议没有结束，会话仍然维持时，界面从后台返回前台
     */
    @Override
    public void onResume() {
        // When the view is inactive, unread messages keep counting and the list is not moved.
        if (!chatView.isActive()) {
            return;
        }
        resetUnreadMsgAndSetListToBottom();
    }


    /**
     * 重置未读消息数量为0，并将消息列表滚到最底部
     */
    private void resetUnreadMsgAndSetListToBottom() {
        resetUnreadMsgCount();
        chatView.setMsgListToBottom();
    }

    /**
     * 重置未读消息数量
     */
    private void resetUnreadMsgCount() {
        // 如果未读消息数量为0，则直接返回
        if (unreadMsgCount == 0) {
            return;
        }
        // The push must come before the reset because the count is the tail length. The event is
        // then posted with the count at 0.
        pushNewMsgsToList(unreadMsgCount);
        unreadMsgCount = 0;
        notifyUnreadMsgChanged(BaseDto.UNREAD_CHAT_MSG_COUNT);
    }

    /**
     * 根据聊天权限设置输入框和发送按钮的状态
     */
    private void setInputLayoutState() {
        boolean canPublicChat = userModel.getLocalUser().checkPubChatPermission();
        LogUtil.i(TAG, "onChatPermissionChanged = " + canPublicChat);
        chatView.setInputTextViewState(canPublicChat);

        // The send button is enabled only with permission and non-empty input text.
        if (canPublicChat && !StringUtil.isEmptyChat(chatView.getInputText())) {
            chatView.setSendMsgButtonState(true);
        } else {
            chatView.setSendMsgButtonState(false);
        }
    }

    /**
     * 将限定数量的新消息展示到消息列表中
     */
    private void pushNewMsgsToList(int msgCount) {
        // msgCount must not exceed the list size, or subList throws IndexOutOfBoundsException.
        // Example: size 10 and count 3 pass indices 7 to 9. The sublist is a view backed by
        // msgList, not a copy.
        int msgListSize = msgList.size();
        List<DetailMsg> newMsgs = msgList.subList(msgListSize - msgCount, msgListSize);
        chatView.showMsgsToList(newMsgs);
    }

    /**
     * 设置缓存的聊天消息
     */
    private void initCacheChatMsg() {
        for (FsChatMessage chatMsg : chatModel.getCacheChatMsg()) {
            DetailMsg msg = createDetailMsg(chatMsg);
            msgList.add(msg);
        }
    }

    @NonNull
    private DetailMsg createDetailMsg(FsChatMessage message) {
        int msgType = getMsgType(message);
        String nickName = getNickName(message);
        String msgTitle = createMsgTitle(message, nickName);

        return new DetailMsg(message, nickName, msgTitle, msgType);
    }

    private String getNickName(FsChatMessage message) {
        // If the user is not found, the numeric source user id is used as the nickname.
        BaseUser baseUser = userModel.getUserById(message.nSrcUserID);
        if (baseUser != null) {
            return baseUser.getNickName();
        } else {
            return String.valueOf(message.nSrcUserID);
        }
    }


    /**
     * 获得消息的类型
     *
     * @param message 消息
     * @return 消息的类型，1为发送的消息，0为接收的消息
     */
    private int getMsgType(FsChatMessage message) {
        return chatModel.isMsgFromLocalUser(message) ? 1 : 0;
    }


    /**
     * 获得消息标题
     *
     * @param message 消息
     * @param nick    昵称
     * @return 消息的标题
     */
    private String createMsgTitle(FsChatMessage message, String nick) {
        // Both branches check whether the message went to all users. Only the view's title builder
        // differs.
        String msgTitle;
        if (chatModel.isMsgFromLocalUser(message)) {
            boolean isMsgPub = chatModel.isMsgToAllUsers(message);
            msgTitle = chatView.getSendMsgTitle(isMsgPub, nick, message.sendTime);
        } else {
            boolean isMsgPub = chatModel.isMsgToAllUsers(message);
            msgTitle = chatView.getRevMsgTitle(isMsgPub, nick, message.sendTime);
        }
        return msgTitle;
    }

    /**
     * 通知主页未读消息数量改变，更新主页标记
     *
     * @param event 事件
     */
    private void notifyUnreadMsgChanged(int event) {
        // This carries the current unreadMsgCount, so call it after the counter has changed.
        ChatEvent chatEvent = new ChatEvent(event, unreadMsgCount);
        EventBus.getDefault().post(chatEvent);
    }
}
