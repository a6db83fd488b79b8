/*
 * Lists the video channels of one user, fixed at construction. Each row shows the channel name
 * plus a camera icon and text colour that depend on whether user.isVideoChannelDone reports that
 * channel's bID as done. Rows are recycled with a ViewHolder kept in the view's tag.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.ResUtils;
import com.drabefen.manager.adapter.CustomAdapter;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.nativeapi.adaptor.VideoChannel;

import java.util.List;

/**
 * 视频通道列表
 */
public class VideoChannelListAdapter extends CustomAdapter<VideoChannel> implements CustomAdapter.LayoutView {

    private Context mContext;
    private BaseUser user;

    public VideoChannelListAdapter(Context context, List<VideoChannel> videoChannels, BaseUser baseUser) {
        super(videoChannels);
        this.mContext = context;
        this.user = baseUser;

        setLayoutView(this);
    }

    @Override
    public <T> View setView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the XML layout parameters apply.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video_channel, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The ViewHolder constructor ignores its view, so both fields are looked up here on every
        // call, including for recycled rows.
        viewHolder.cameraImageView = convertView.findViewById(R.id.iv_camera);
        viewHolder.titleTextView = convertView.findViewById(R.id.tv_title);

        initUI(viewHolder, position);

        return convertView;
    }

    /**
     * 初始化UI
     */
    private void initUI(ViewHolder viewHolder, int position) {
        VideoChannel videoChannel = mObjects.get(position);
        // Both branches set the icon and the colour, so a recycled row never keeps the previous
        // channel's state.
        if (user.isVideoChannelDone(videoChannel.bID)) {
            viewHolder.cameraImageView.setImageResource(R.drawable.ul_camera_applie);
            viewHolder.titleTextView.setTextColor(ResUtils.getColor(R.color.item_open_color));
        } else {
            viewHolder.cameraImageView.setImageResource(R.drawable.ul_camera);
            viewHolder.titleTextView.setTextColor(ResUtils.getColor(R.color.item_close_color));
        }

        viewHolder.titleTextView.setText(videoChannel.strName);
    }

    static class ViewHolder {
        // 摄像机
        public ImageView cameraImageView;
        public TextView titleTextView;

        public ViewHolder(View view) {
        }
    }
}
