/*
 * Defines the chat screen's view–presenter pair. The presenter takes send, input, scroll, back,
 * resume and visibility events and keeps the message list. It drives the view, which appends
 * single or batched messages, builds message titles, sets the input text, enables or disables the
 * input and send button, hides the keyboard and scrolls to the bottom.
 */
package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.fastmeetingcloud.model.DetailMsg;

import java.util.List;

/**
 * 聊天界面
 */
public interface IChatFragmentContract {

    interface IChatView {
        void setPresenter(IChatPresenter presenter);

        boolean isActive();

        void showMsgToList(boolean toAll, DetailMsg detailMsg);

        void showMsgsToList(List<DetailMsg> detailMsgList);

        /**
         * Both title builders take a toAll flag, so a message heading differs for one sent to
         * everyone and one sent to a single user.
         */
        String getSendMsgTitle(boolean toAll, String chairmanName, String msgContent);

        String getRevMsgTitle(boolean toAll, String sendName, String revName);

        void setInputText(String inputContent);

        void setSendMsgButtonState(boolean enable);

        void setInputTextViewState(boolean isEnable);

        void hideSoftInput();

        void setMsgListToBottom();

        String getInputText();

        void showNetworkDisableToast();
    }

    interface IChatPresenter {
        void start();

        void onStop();

        void onResume();

        void onSendMsg(long remoteUserId, String chatMsg);

        List<DetailMsg> getChatMsgs();

        void onMsgListScroll(boolean scroll);

        void onInputMsg(CharSequence s);

        void onBack();

        void onChatViewVisible();
    }
}
