/*
 * A dialog that lists one user's video channels, with the user's nickname as its title. Tapping a
 * channel while that user is in the meeting switches that channel's video state through VideoModel
 * and closes the dialog. If the user is not in the meeting, the tap is ignored and the dialog
 * stays open.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.VideoChannelListAdapter;
import com.drabefen.fastmeetingcloud.base.BaseDialog;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.VideoModel;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.nativeapi.adaptor.VideoChannel;

public class VideoChannelListDialog extends BaseDialog {
    private Context mContext;
    private BaseUser mUser;
    VideoChannelListAdapter adapter;
    TextView titleTextView;
    ListView videoChannelListView;

    public VideoChannelListDialog(Context context, BaseUser user) {
        super(context);
        // mContext and mUser must be assigned before initViews runs, because initViews reads both
        // of them for the title and the adapter.
        mContext = context;
        mUser = user;
        setContentView(R.layout.dialog_video_channel_list);
        initViews();
        initValues();
        initListener();

    }

    @Override
    protected void initViews() {
        titleTextView = findViewById(R.id.tv_title);
        videoChannelListView = findViewById(R.id.listview_videoChannle);
        titleTextView.setText(mUser.getNickName());
        // The adapter gets the user's channel list and the user, so each row can be shown against
        // its owner.
        adapter = new VideoChannelListAdapter(mContext, mUser.getVideoChannelList(),mUser);
        videoChannelListView.setAdapter(adapter);
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void initListener() {
        videoChannelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Meeting membership is checked on every tap rather than when the dialog opens, so
                // a user who left in the meantime gets no switch.
                if (UserModel.getInstance().isUserInMeeting(mUser)) {
                    // Position i indexes the adapter's data, so getItem returns the tapped
                    // channel. Its byte id bID is the value passed to switchVideoState.
                    VideoChannel videoChannel = (VideoChannel) adapter.getItem(i);
                    byte channelId = videoChannel.bID;
                    VideoModel.getInstance().switchVideoState(mUser, channelId);
                    dismiss();
                }

            }
        });
    }
}
