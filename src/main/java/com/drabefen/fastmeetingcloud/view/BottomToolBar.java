/*
 * Bottom control bar of the meeting screen. It holds six image buttons, and every tap goes through
 * onClick to a BottomToolModel. The model side then calls back into the setters and show methods
 * here to update icons, toasts, dialogs and an unread-chat badge. setBottomToolModel has to be
 * called before any button is tapped, because onClick uses the model without a null check. The
 * main-speaker and speech toasts share one timestamp, so a speech toast is dropped if it comes
 * soon after a main-speaker toast.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.model.BottomToolModel;
import com.drabefen.fastmeetingcloud.util.ToastUtils;

/**
 * 主界面控制区域的控件
 */
public class BottomToolBar extends LinearLayout implements View.OnClickListener {

    /**
     * 最大未读聊天消息数
     */
    private static final int MAX_SHOW_UNREAD_MSG_COUNT = 99;

    /**
     * Kept from the constructor and cast to Activity by showCameraMenu and showShareMenu, so those
     * menus only open when the bar was inflated with an Activity context.
     */
    private Context context;

    ImageView speechImageView;

    ImageView videoImageView;

    RelativeLayout videoContainer;

    ImageView shareImageView;

    ImageView usersImageView;

    ImageView chatImageView;

    ImageView moreImageView;

    /**
     * 未读聊天消息数量
     */
    private BadgeView unreadMsgTextView;

    private BottomToolModel bottomToolModel;

    /**
     * 记录上次显示主讲人Toast的时间，防止两次触发Toast
     */
    private long mainSpeakerToastShowTime = 0;

    /**
     * Last state passed to setShareButtonState. It is null until the first call, and in that case
     * isShareButtonSharingState reports false.
     */
    private ViewState.ShareState shareState;

    public BottomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // Inflates the children and attaches them to this layout. The id lookups wait until
        // onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.main_buttom_toolbar, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initViews();
        initListeners();
    }

    private void initViews() {
        speechImageView = findViewById(R.id.meeting_speech_imageview);
        videoImageView = findViewById(R.id.meeting_video_imageview);
        videoContainer = findViewById(R.id.layout_video);
        shareImageView = findViewById(R.id.meeting_share_imageview);
        usersImageView = findViewById(R.id.meeting_users_imageview);
        chatImageView = findViewById(R.id.imeeting_chat_imageview);
        moreImageView = findViewById(R.id.meeting_more_imageview);
        // The badge is attached to the chat icon and starts hidden. setUnreadMsgViewState shows it
        // and hideUnreadMsgView hides it again.
        unreadMsgTextView = new BadgeView(getContext(), chatImageView);
        unreadMsgTextView.setBadgePosition(5);
        unreadMsgTextView.hide();
    }

    private void initListeners() {
        speechImageView.setOnClickListener(this);
        videoImageView.setOnClickListener(this);

        shareImageView.setOnClickListener(this);
        usersImageView.setOnClickListener(this);
        chatImageView.setOnClickListener(this);
        moreImageView.setOnClickListener(this);
    }

    public void setCameraLayoutVisible(int visibility) {
        videoContainer.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.meeting_speech_imageview) {
            bottomToolModel.dealSpeech();
        } else if (id == R.id.meeting_video_imageview) {
            bottomToolModel.dealVideo();
        } else if (id == R.id.meeting_share_imageview) {
            bottomToolModel.dealShare();
        } else if (id == R.id.meeting_users_imageview) {
            bottomToolModel.dealUser();
        } else if (id == R.id.imeeting_chat_imageview) {
            bottomToolModel.dealChat();
        } else if (id == R.id.meeting_more_imageview) {
            bottomToolModel.dealMore();
        }
    }

    public void setBottomToolModel(BottomToolModel bottomToolModel) {
        this.bottomToolModel = bottomToolModel;
    }

    public void showNormalMainSpeakerDialog() {
        // The message set here is overwritten inside show() if the local user is already waiting
        // to be main speaker, so the give-up prompt takes precedence.
        new ApplyMainDialog(context).setMsgText(R.string.has_main_operate).show();
    }

    public void showShareMainSpeakerDialog() {
        new ApplyMainDialog(context).show();
    }

    public void showCameraMenu() {
        new CamerasMenuDialog((Activity) context).show();
    }

    public void showShareMenu() {
        new ShareMenuDialog((Activity) context).show();
    }


    public void showSpeechStateToast(ViewState.SpeechState speechState) {
        // 主讲人Toast显示后的500ms内不再显示语音状态Toast，避免出现两次Toast
        if (System.currentTimeMillis() - mainSpeakerToastShowTime > 500) {
            // Example: a main-speaker toast at t=1000 ms followed by a speech toast at t=1400
            // gives 400, which is not above 500, so the speech toast is dropped; at t=1600 the
            // difference is 600 and it shows.
            ToastUtils.shortToast(speechState.getToastStrResId());
        }
    }

    public void showListenerNoPermissionToast() {
        ToastUtils.shortToast(R.string.wb_wbnoapplicationforpermissiontoattendSpeaker);
    }

    public void showReceiveVideoDisableToast() {
        ToastUtils.shortToast(R.string.reveive_video_disable_toast);
    }

    public void showReloginToast() {
        ToastUtils.shortToast(R.string.login_again);
    }

    public void showMainSpeakerToast(ViewState.MainSpeakerState mainSpeakerState) {
        // The timestamp is stored before the toast is shown so that showSpeechStateToast can
        // compare against it.
        mainSpeakerToastShowTime = System.currentTimeMillis();
        ToastUtils.shortToast(mainSpeakerState.getToastResId());
    }

    public void setSpeechButtonState(ViewState.SpeechState speechState) {
        speechImageView.setImageResource(speechState.getStateDrawableResId());
    }


    public void setVideoButtonView(ViewState.VideoState videoState) {
        videoImageView.setImageResource(videoState.getStateDrawableResId());
    }

    public void setShareButtonState(ViewState.ShareState shareState) {
        this.shareState = shareState;
        shareImageView.setImageResource(this.shareState.getStateDrawableResId());
    }

    public boolean isShareButtonSharingState() {
        if (shareState != null) {
            return shareState.isSharingState();
        }

        return false;
    }

    public void setUnreadMsgViewState(int unreadMsgCount) {
        // 最多显示 99，超出最大显示值的显示为 99+
        if (unreadMsgCount > MAX_SHOW_UNREAD_MSG_COUNT) {
            unreadMsgTextView.setText(getResources().getString(R.string.max_unread_chat_msg));
        } else {
            // Counts from 0 to 99 are shown as digits, and a count of 0 still shows a badge
            // reading 0. Only hideUnreadMsgView hides the badge.
            unreadMsgTextView.setText(String.valueOf(unreadMsgCount));
        }
        unreadMsgTextView.show();
    }

    public void hideUnreadMsgView(int unreadMsgCount) {
        // Writes the count into the badge before hiding it. The badge stays hidden until
        // setUnreadMsgViewState sets new text and shows it.
        unreadMsgTextView.setText(String.valueOf(unreadMsgCount));
        unreadMsgTextView.hide();
    }
}
