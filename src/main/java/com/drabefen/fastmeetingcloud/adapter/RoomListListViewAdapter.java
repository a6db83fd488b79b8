/*
 * Shows meeting rooms in a ListView, with each row giving the name, the current and maximum user
 * counts, and an info button. The adapter keeps its own list, filled by the constructors and
 * replaced by updateData. When a search keyword is set, its first occurrence in each room name is
 * coloured. Tapping a row's info button stores the room in GlobalData and opens
 * MeetingInfoActivity with the room id, user count and isFromMyRoom flag.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.MeetingInfoActivity;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议室列表的适配器
 */
public class RoomListListViewAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Filled by addAll in both constructors and in updateData. Later changes to the caller's list
     * are therefore not seen until updateData is called again.
     */
    private List<MeetingRoomInfo> meetingRoomInfos = new ArrayList<MeetingRoomInfo>();
    private Activity activity;

    private String keyWord;
    private final String TAG = "RoomListListViewAdapter";


    /**
     * 是否是展示我的会议室
     * 若不是，则展示加入会议室
     */
    private boolean isFromMyRoom = false;
    /**
     * 信息按钮是否可见
     */
    private boolean roomInfoButtonVisible = true;

    public RoomListListViewAdapter(Context context, List<MeetingRoomInfo> meetingRoomInfos) {
        this.meetingRoomInfos.addAll(meetingRoomInfos);
        // The context must be an Activity; any other Context throws ClassCastException here.
        this.activity = (Activity) context;
    }

    public RoomListListViewAdapter(Context context, List<MeetingRoomInfo> meetingRoomInfos, boolean isFromMyRoom) {
        this.meetingRoomInfos.addAll(meetingRoomInfos);
        this.activity = (Activity) context;
        this.isFromMyRoom = isFromMyRoom;
    }

    /**
     * 更新数据源
     */
    public void updateData(List<MeetingRoomInfo> newMeetingRoomInfos) {
        // Does not call notifyDataSetChanged, so the list refreshes only when the caller does so.
        meetingRoomInfos.clear();
        meetingRoomInfos.addAll(newMeetingRoomInfos);
    }


    /**
     * 设置信息按钮是否可见
     *
     * @param roomInfoButtonVisible true 可见 false 不可见
     */
    public void setRoomInfoButtonVisible(boolean roomInfoButtonVisible) {
        this.roomInfoButtonVisible = roomInfoButtonVisible;
    }

    @Override
    public int getCount() {
        return meetingRoomInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return meetingRoomInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.room_list_item_2, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.tvRoomName = convertView.findViewById(R.id.tv_room_name);
            viewHolder.tvOnlineNumber = convertView.findViewById(R.id.tv_online_number);
            viewHolder.tvMaxNumber = convertView.findViewById(R.id.tv_max_number);
            viewHolder.ibRoomInfo = convertView.findViewById(R.id.ib_room_info);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MeetingRoomInfo meetingRoomInfo = meetingRoomInfos.get(position);
        SpannableString roomName = setKeyWordColor(meetingRoomInfo.getRoomName());
        viewHolder.tvRoomName.setText(roomName);
        // Appending an empty string forces the CharSequence overload of setText. setText(int)
        // would treat a count as a string resource id.
        viewHolder.tvOnlineNumber.setText(meetingRoomInfo.getCurUserCount() + "");
        viewHolder.tvMaxNumber.setText(meetingRoomInfo.getMaxUserCount() + "");
        if (roomInfoButtonVisible) {
            // The adapter itself is the listener for every row. The room is carried in the
            // button's tag so onClick knows which one was tapped.
            viewHolder.ibRoomInfo.setOnClickListener(this);
            viewHolder.ibRoomInfo.setTag(meetingRoomInfo);
        } else {
            // 隐藏但保留占位
            viewHolder.ibRoomInfo.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * 设置关键字
     *
     * @param keyWord 关键字
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * 设置关键字颜色
     *
     * @return 设置完颜色的字符串
     */
    private SpannableString setKeyWordColor(String roomName) {
        // Returning null for an empty name leaves the name view blank.
        if (TextUtils.isEmpty(roomName)) {
            return null;
        }
        SpannableString spannableString = new SpannableString(roomName);
        if (TextUtils.isEmpty(keyWord)) {
            return spannableString;
        }

        // Uses a case-sensitive search and colours only the first occurrence. For example, keyword
        // "ab" in "Lab Lab" gives start 1 and end 3, so only the first word is coloured.
        int keyWordStartPos = roomName.indexOf(keyWord);
        if (keyWordStartPos < 0) {
            return spannableString;
        }

        int keyWordEndPos = keyWordStartPos + keyWord.length();
        int color = activity.getResources().getColor(R.color.textColorBlueLight);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundColorSpan, keyWordStartPos, keyWordEndPos, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * 信息按钮点击事件
     *
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        MeetingRoomInfo meetingRoomInfo = (MeetingRoomInfo) v.getTag();
        // Guards against a button that was never tagged with a room.
        if (meetingRoomInfo == null) {
            return;
        }
        LogUtil.i(TAG, "roomId = " + meetingRoomInfo.getRoomId());
        startMeetingInfoActivity(meetingRoomInfo);
    }

    /**
     * 跳转到会议室信息页
     *
     * @param meetingRoomInfo 点击的会议室信息
     */
    private void startMeetingInfoActivity(MeetingRoomInfo meetingRoomInfo) {
        // The full room object is handed over through GlobalData, while only a few fields travel
        // as intent extras.
        GlobalData.setRoomInfo(meetingRoomInfo);
        Intent intent = new Intent(activity, MeetingInfoActivity.class);
        intent.putExtra("roomId", meetingRoomInfo.getRoomId());
        intent.putExtra("curUserCount", meetingRoomInfo.getCurUserCount());
        intent.putExtra("isFromMyRoom", isFromMyRoom);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    private class ViewHolder {
        protected TextView tvRoomName;
        protected TextView tvOnlineNumber;
        protected TextView tvMaxNumber;
        protected ImageButton ibRoomInfo;
    }
}
