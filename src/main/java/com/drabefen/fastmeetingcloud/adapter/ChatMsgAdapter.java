/*
 * List adapter for chat messages that picks one of two row view types from each message's msgType
 * and appends messages to the backing list.
 */
package com.drabefen.fastmeetingcloud.adapter;

import com.drabefen.fastmeetingcloud.model.DetailMsg;
import com.drabefen.manager.adapter.CustomAdapter;

import java.util.List;

/**
 * 聊天消息列表的Adapter：类型 0 收到的消息，1 自己发出的消息
 */
public class ChatMsgAdapter extends CustomAdapter<DetailMsg> {

    public ChatMsgAdapter(List<DetailMsg> msgs) {
        super(msgs);
    }

    @Override
    public int getItemViewType(int position) {
        // msgType must be 0 or 1, since an Adapter's view type must lie below getViewTypeCount.
        return getItem(position).msgType;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Nothing here notifies the list, so the view shows new rows only after a change notification.
     */
    public void addData(DetailMsg msg) {
        mObjects.add(msg);
    }

    public void addDatas(List<DetailMsg> msgs) {
        mObjects.addAll(msgs);
    }
}
