/*
 * Shows the meeting chat screen as a passive view: a presenter set through setPresenter drives it,
 * and the fragment passes user input to that presenter, namely send and back clicks, every text
 * change, list scroll state, resumes and becoming visible. The presenter pushes results back
 * through the view methods, which append messages to a ChatMsgAdapter, enable or disable the input
 * box and send button, and build message header strings. The fragment also acts as the adapter's
 * row builder through setView. Scrolling to the newest message goes through a Handler message, so
 * repeated requests collapse into one pending scroll that runs on the main thread after the
 * current work.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.ChatMsgAdapter;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.contract.IChatFragmentContract;
import com.drabefen.fastmeetingcloud.model.DetailMsg;
import com.drabefen.fastmeetingcloud.util.SystemUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.adapter.CustomAdapter;
import com.drabefen.manager.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * <p>聊天主界面类</p>
 */
public class ChatFragment extends BaseFragment implements View.OnClickListener,
        CustomAdapter.LayoutView, IChatFragmentContract.IChatView {

    private static final String TAG = "ChatFragment";

    /**
     * 发送消息按钮
     */
    ImageView sendMsgImageButton;
    /**
     * 消息输入框
     */
    EditText msgEditText;
    /**
     * 消息列表
     */
    ListView msgListView;
    ImageView backImageView;
    TextView titleTextView;
    /**
     * 消息列表适配器
     */
    private ChatMsgAdapter chatMsgAdapter;
    /**
     * 消息列表滚动处理Handler
     */
    private MsgHandler handler;

    /**
     * Assigned through setPresenter and dereferenced in onCreateView, so it must be set before the
     * view is created; it is null until then.
     */
    private IChatFragmentContract.IChatPresenter presenter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.i(TAG , "chatFragment onCreateView called");
        //初始化消息视图
        View view = super.onCreateView(inflater, container, savedInstanceState);
        sendMsgImageButton = view.findViewById(R.id.send_msg_imagebutton);
        msgEditText = view.findViewById(R.id.msg_edittext);
        msgListView = view.findViewById(R.id.msg_listview);
        backImageView = view.findViewById(R.id.back_imageview);
        titleTextView = view.findViewById(R.id.tv_title_textview);
        //初始化数据
        presenter.start();

        // initValues must follow the view lookups above, since configMsgListView uses msgListView;
        // setMsgListToBottom depends on the handler, which exists only after initValues has run.
        initViews(view);
        initValues();
        initListeners();
        LogUtil.i(TAG , "return the view");
        return view;
    }

    @Override
    protected View loadLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated without a parent, so the XML layout parameters of the root view are not
        // resolved against the container.
        return inflater.inflate(R.layout.fragment_chat, null);
    }

    @Override
    protected void initViews(View view) {
        titleTextView.setText(R.string.top_title_chat);
    }

    @Override
    protected void initValues() {
        configMsgListView();
        handler = new MsgHandler(this);
    }

    @Override
    protected void initListeners() {
        // Both views share this fragment's onClick, which dispatches on the view id.
        sendMsgImageButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        // 聊天消息输入框监听
        msgEditText.addTextChangedListener(new MsgTextWatcher());
        // 消息列表滑动监听
        msgListView.setOnScrollListener(new MsgListViewScrollListener());
        // 聊天消息列表隐藏键盘
        msgListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The keyboard is hidden only when the finger lifts, and returning false leaves
                // the event unconsumed so the list still scrolls normally.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    SystemUtils.hideSoftInput(getContext(), v);
                }
                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume notifies the presenter; returning from a hidden state is reported separately
        // by onHiddenChanged, which only fires the presenter on becoming visible.
        presenter.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            presenter.onChatViewVisible();
        }
    }

    // 响应点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_msg_imagebutton:
                // The text is handed over as typed, with no trimming or empty check here, and the
                // first argument is always 0 from this button.
                presenter.onSendMsg(0, msgEditText.getText().toString());
                break;
            case R.id.back_imageview:
                presenter.onBack();
                break;
        }
    }

    @Override
    public void setPresenter(IChatFragmentContract.IChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        // Uses Fragment.isVisible, so a hidden, detached or not yet added fragment reports false.
        return isVisible();
    }

    @Override
    public void showMsgToList(boolean toAll, DetailMsg detailMsg) {
        // A null list tells refreshMsgListView to append just this one message.
        refreshMsgListView(toAll, detailMsg, null);
    }

    @Override
    public void showMsgsToList(List<DetailMsg> detailMsgList) {
        // A null single message plus a list selects the bulk append; toAll is false, so the list
        // only follows the new items if it was already at the bottom.
        refreshMsgListView(false, null, detailMsgList);
    }

    @Override
    public String getSendMsgTitle(boolean toAll, String chairmanName, String msgContent) {
        // Builds the header by concatenation; for example, with toAll false, chairmanName "A" and
        // msgContent "hi", the result is the chat_rescve_yu string, then "A", then the
        // chat_rescve_shuo string, then "hi".
        if (toAll) {
            return getString(R.string.chat_rescve_all) + msgContent;
        } else {
            return getString(R.string.chat_rescve_yu)
                    + chairmanName
                    + getString(R.string.chat_rescve_shuo)
                    + msgContent;
        }
    }

    @Override
    public String getRevMsgTitle(boolean toAll, String sendName, String revName) {
        // Only the middle resource string differs between the two cases; sender and receiver names
        // surround it unchanged.
        if (toAll) {
            return sendName + getString(R.string.chat_sendto_all) + revName;
        } else {
            return sendName + getString(R.string.chat_sendto_you) + revName;
        }
    }

    @Override
    public void setInputText(String inputContent) {
        msgEditText.setText(inputContent);
    }

    @Override
    public void setSendMsgButtonState(boolean enable) {
        sendMsgImageButton.setEnabled(enable);
    }

    @Override
    public void setInputTextViewState(boolean isEnable) {
        // Enabling clears the hint but keeps any typed text; disabling first clears the text,
        // which also reaches the presenter through the text watcher, then shows the forbid hint.
        if (isEnable) {
            msgEditText.setHint("");
            msgEditText.setEnabled(true);
        } else {
            msgEditText.setText("");
            msgEditText.setHint(R.string.chat_all_forbid);
            msgEditText.setEnabled(false);
        }
    }

    @Override
    public void hideSoftInput() {
        // getActivity() must be non-null here; the message list's window token identifies the
        // window whose keyboard is closed.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(msgListView.getWindowToken(), 0);
        }
    }

    @Override
    public void setMsgListToBottom() {
        // Removing any pending scroll before posting keeps at most one queued, so a burst of
        // incoming messages leads to a single scroll once the queue drains.
        handler.removeMessages(MsgHandler.SCROLL_MSG_LIST_BOTTOM);
        handler.sendEmptyMessage(MsgHandler.SCROLL_MSG_LIST_BOTTOM);
    }

    @Override
    public String getInputText() {
        return msgEditText.getText().toString();
    }

    @Override
    public void showNetworkDisableToast() {
        ToastUtils.shortToast(R.string.nonet_title);
    }

    /**
     * Row cache stored in each row's tag; the constructor leaves both fields unset, and setView
     * assigns them on every call.
     */
    static class ViewHolder {
        TextView msgTitle;
        TextView msgContent;

        ViewHolder(View view) {
        }
    }

    @Override
    public View setView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // With no recycled row, a new row is inflated for this position's view type and given a
        // holder; otherwise the holder saved in the tag is reused.
        if (null == view) {
            view = loadMsgListItemView(position);
            holder = new ViewHolder(view);
            view.setTag(holder);
            view.setEnabled(false);// 禁用消息列表item的点击事件
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.msgTitle = view.findViewById(R.id.tv_chatobj);
        holder.msgContent = view.findViewById(R.id.tv_chatcontent);
        // The item is read from chatMsgAdapter by position, so this callback only serves that
        // adapter.
        DetailMsg detailMsg = chatMsgAdapter.getItem(position);
        holder.msgTitle.setText(detailMsg.msgTitle);
        holder.msgContent.setText(detailMsg.msgContent);
        return view;
    }

    private View loadMsgListItemView(int position) {
        int itemType = chatMsgAdapter.getItemViewType(position);
        View itemView;
        // View type 0 selects the left-aligned layout; every other type selects the right-aligned
        // one.
        if (itemType == 0) {
            itemView = LayoutInflater.from(getActivity()).inflate(R.layout.chatting_item_msg_text_left, null);
        } else {
            // 右侧的消息
            itemView = LayoutInflater.from(getActivity()).inflate(R.layout.chatting_item_msg_text_right, null);
        }
        return itemView;
    }

    /**
     * 配置消息列表
     */
    private void configMsgListView() {
        // The adapter is built from the presenter's current message list, so the presenter must
        // already be set.
        chatMsgAdapter = new ChatMsgAdapter(presenter.getChatMsgs());
        chatMsgAdapter.setLayoutView(this);
        msgListView.setAdapter(chatMsgAdapter);
        // Jumps to the last row so existing history opens at the newest message.
        msgListView.setSelection(msgListView.getCount() - 1);
    }

    /**
     * 刷新消息列表
     *
     * @param toAll         是否是发送给所有人
     * @param lastMessage   最新的消息
     * @param detailMsgList 消息列表
     */
    private void refreshMsgListView(boolean toAll, DetailMsg lastMessage, List<DetailMsg> detailMsgList) {
        // The bottom check must run before the data changes: after adding, getCount grows and the
        // old last visible row no longer equals count - 1.
        boolean isReachedListEnd = isReachedListEnd();

        if (detailMsgList == null) {
            this.chatMsgAdapter.addData(lastMessage);
        } else {
            this.chatMsgAdapter.addDatas(detailMsgList);
        }
        this.chatMsgAdapter.notifyDataSetChanged();

        // Example: the user has scrolled up and a message arrives with toAll false, so
        // isReachedListEnd is false and the list stays put; with toAll true it scrolls to the
        // bottom anyway.
        setListPosition(toAll, isReachedListEnd);
    }

    /**
     * 判断列表是否已经滑动到底部
     */
    private boolean isReachedListEnd() {
        // On an empty list getLastVisiblePosition is -1 and getCount() - 1 is also -1, so an empty
        // list counts as being at the end.
        boolean isReachedListEnd = (msgListView.getLastVisiblePosition() == msgListView.getCount() - 1);
        LogUtil.i(TAG , "msgListView.getLastVisiblePosition = " + msgListView.getLastVisiblePosition());
        LogUtil.i(TAG , "msgListView.getCount = "+ msgListView.getCount());
        return isReachedListEnd;
    }

    /**
     * 列表滑动位置动态调整
     *
     * @param showListLastRow true:退回底部
     * @param isReachedEnd    是否已经滑动到对应列表底部
     */
    private void setListPosition(boolean showListLastRow, boolean isReachedEnd) {
        if (showListLastRow || isReachedEnd) {
            setMsgListToBottom();
        }
    }

    /**
     * <p>处理滚动到底部事件</p>
     */
    static class MsgHandler extends Handler {

        /**
         * 消息列表滑动到列表尾的事件
         */
        static final int SCROLL_MSG_LIST_BOTTOM = 1;

        /**
         * Held weakly so a queued message does not keep the fragment alive; by the time the
         * message runs, the target may already be gone.
         */
        private WeakReference<ChatFragment> chatFragment;

        /**
         * The no-argument Handler constructor binds to the looper of the constructing thread,
         * which is the UI thread here because initValues runs from onCreateView.
         */
        private MsgHandler(ChatFragment chatFragment) {
            super();
            this.chatFragment = new WeakReference<>(chatFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCROLL_MSG_LIST_BOTTOM:
                    handleScrollMsgListToBottomEvent();
                    break;

                default:
                    break;
            }
        }

        /**
         * 滑动到列表底部的事件处理
         */
        private void handleScrollMsgListToBottomEvent() {
            ChatFragment fragment = chatFragment.get();
            // Skips the scroll when the fragment is gone or not visible; the last index is read
            // from the adapter at run time, so messages added while the scroll was queued are
            // included.
            if (fragment != null && fragment.isVisible()) {
                fragment.msgListView.setSelection(fragment.chatMsgAdapter.getCount() - 1);
            }
        }
    }

    /**
     * 聊天消息输入框监听
     */
    private class MsgTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogUtil.i(TAG , "beforeTextChanged S = " + s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.i(TAG , "onTextChanged S = " + s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtil.i(TAG , "afterTextChanged S = " + s.toString());
            // Every edit, including setInputText and the clearing in setInputTextViewState,
            // reaches the presenter with the full current text.
            presenter.onInputMsg(s.toString());
        }
    }

    /**
     * 消息列表滑动监听
     */
    private class MsgListViewScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 判断列表是否处于滚动状态
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Only the idle state reports false; touch scrolling and flinging both report
                // true.
                presenter.onMsgListScroll(false);
            } else {
                presenter.onMsgListScroll(true);
            }
        }

        /**
         * Per-frame scroll positions are not used.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
