/*
 * Drives the meeting's bottom toolbar. It binds itself to a BottomToolBar, sets the speech, video
 * and share buttons from the local user's state, and turns each button click into an audio,
 * camera, dialog or navigation action. Navigation clicks post BaseDto events on EventBus so the
 * activity can switch fragments or layout. Three listeners keep the buttons current: user state
 * changes, whiteboard open events and unread chat counts. The constructor registers all three, and
 * onDestroy must be called to remove them.
 */
package com.drabefen.fastmeetingcloud.model;

import android.view.View;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.EventDto.ChatEvent;
import com.drabefen.fastmeetingcloud.model.umsuser.UmsUserFactory;
import com.drabefen.fastmeetingcloud.util.MeetingUtils;
import com.drabefen.fastmeetingcloud.view.BottomToolBar;
import com.drabefen.fastmeetingcloud.view.ViewState;
import com.drabefen.manager.meeting.share.WhiteBoardModel;
import com.drabefen.manager.model.AudioModel;
import com.drabefen.manager.model.CameraDeviceController;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.user.BaseUser;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BottomToolModel implements Observer {
    private BottomToolBar bottomToolBar;
    private UserModel userModel;
    private OnUserStateChanged userStateChangedListener;

    private boolean isSharing = false;

    /**
     * The toolbar gets this model first. The initial button states are then drawn from the local
     * user before any listener is registered, so later changes arrive as updates on top of that
     * state.
     */
    public BottomToolModel(BottomToolBar bottomToolBar) {
        this.bottomToolBar = bottomToolBar;
        bottomToolBar.setBottomToolModel(this);

        userModel = UserModel.getInstance();
        initBottomToolView();
        EventBus.getDefault().register(this);

        userStateChangedListener = new OnUserStateChanged();
        userModel.addUserStateChangedListener(userStateChangedListener);

        WhiteBoardModel.getInstance().addObserver(this);
    }

    /**
     * Reads the local user once to set the speech and video buttons. In an audio-only meeting the
     * camera layout is hidden, whatever video state was just set.
     */
    public void initBottomToolView() {
        // speech button
        final ViewState.SpeechState speechViewState = ViewState.getLocalSpeechState(userModel
                .getLocalUser());
        bottomToolBar.setSpeechButtonState(speechViewState);
        // video button
        final ViewState.VideoState videoState = ViewState.getLocalVideoState(userModel.getLocalUser());
        bottomToolBar.setVideoButtonView(videoState);
        if (MeetingModel.getInstance().isAudioMeeting()) {
            // set video button gone.
            bottomToolBar.setCameraLayoutVisible(View.GONE);
        }

    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        userModel.removeUserStateChangedListener(userStateChangedListener);

        WhiteBoardModel.getInstance().deleteObserver(this);
    }

    /**
     * click speech button
     */
    public void dealSpeech() {
        // Each click is reported through the UMS user event before any check runs, so refused
        // clicks are reported too.
        eventSpeech();
        if (!checkPermissionOrShowToast()) {
            return;
        }
        AudioModel audioModel = AudioModel.getInstance();
        // The audio model receives the local user. Listeners have already been turned away by
        // checkPermissionOrShowToast.
        audioModel.broadcastAudio(userModel.getLocalUser());
    }

    /**
     * click video button
     */
    public void dealVideo() {
        eventVideo();
        // Disabled video reception ends the click before the listener check. Only after both
        // checks pass is one of three outcomes chosen.
        if (MeetingUtils.isReceiveVideoDisable()) {
            bottomToolBar.showReceiveVideoDisableToast();
            return;
        }

        if (!checkPermissionOrShowToast()) {
            return;
        }

        // Examples of the three outcomes. An attender who is not main speaker, while someone else
        // is main speaker and the camera is off, gets the request dialog. The same attender with
        // no main speaker in the meeting starts the front camera broadcast. A user whose video is
        // already on gets the camera menu.
        if (shouldShowMainDialogRequestByVideo()) {
            bottomToolBar.showNormalMainSpeakerDialog();
        } else if (shouldOpenFrontCameraAndBoardCast()) {
            CameraDeviceController.getInstance().broadcastLocalVideo(true);
        } else {
            bottomToolBar.showCameraMenu();
        }
    }

    /**
     * if the local attender is not main speaker yet, there is a main speaker
     * and the video is not open, show main speaker dialog request
     *
     * @return whether to show the main speaker dialog
     */
    private boolean shouldShowMainDialogRequestByVideo() {
        // 获得本地用户
        UserModel userModel = UserModel.getInstance();
        BaseUser localUser = userModel.getLocalUser();
        // 与会者 && 还未请求 && 有主讲人 && 视频未开启
        return localUser.isAttender() && !localUser.isMainSpeakerDone()
                && userModel.haveMainSpeaker() && !localUser.isVideoDone();
    }

    /**
     * True only while video is off and the local user either has the highest permission or is an
     * attender in a meeting with no main speaker.
     */
    private boolean shouldOpenFrontCameraAndBoardCast() {
        // 本地用户有权限，或者是与会者且无主讲人 && 视频未开启
        return (userModel.getLocalUser().checkHighestPermission() ||
                userModel.getLocalUser().isAttender() && !userModel.haveMainSpeaker())
                && !userModel.getLocalUser().isVideoDone();
    }

    /**
     * click share button
     */
    public void dealShare() {
        eventShare();
        // Unlike the speech and video paths, share checks for a null local user before the
        // permission check reads it.
        if (userModel.getLocalUser() == null) {
            return;
        }

        // no permission
        if (!checkPermissionOrShowToast()) {
            return;
        }
        // if the main speaker is not done, show the dialog request
        if (!userModel.getLocalUser().isMainSpeakerDone()) {
            bottomToolBar.showShareMainSpeakerDialog();
            return;
        }

        // 未在分享时弹出分享菜单，分享中则关闭所有白板并发出关闭事件
        if (!bottomToolBar.isShareButtonSharingState()) {
            bottomToolBar.showShareMenu();
        } else {
            WhiteBoardModel.getInstance().closeAllWb();
            EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTICITY_TURN_TO_DEFAULT_LAYOUT));
        }
        bottomToolBar.setShareButtonState(ViewState.getLocalShareState(userModel.getLocalUser()));
    }

    /**
     * click user button
     */
    public void dealUser() {
        eventUsers();
        EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_TURN_TO_USER_FRAGMENT));
    }

    /***
     * click chat button
     */
    public void dealChat() {
        eventChat();
        EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_TURN_TO_CHAT_FRAGMENT));
    }

    /**
     * click more button
     */
    public void dealMore() {
        eventMore();
        EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_TURN_TO_MORE_FRAGMENT));
    }

    /**
     * check has permission or show toast
     *
     * @return boolean
     */
    private boolean checkPermissionOrShowToast() {
        // Listeners are the only role refused here. They get a toast, and the calling click
        // handler stops.
        if (userModel.getLocalUser().isListener()) {
            bottomToolBar.showListenerNoPermissionToast();
            return false;
        }
        return true;
    }

    @Override
    public void update(Observable observable, Object data) {
        // WhiteBoardModel notifications are expected to carry a map whose event entry is a Long.
        // Only the open-whiteboard event refreshes the share button; other events are ignored.
        Map<String, Long> map = (Map<String, Long>) data;
        int event = map.get(WhiteBoardModel.MAP_EVENT).intValue();
        if (event == WhiteBoardModel.EVENT_OPEN_WB) {
            bottomToolBar.setShareButtonState(ViewState.getLocalShareState(
                    userModel.getLocalUser()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatUnreadMsg(ChatEvent event) {
        // ChatEvent posts of other types reach this subscriber too and are dropped. A nonzero
        // count shows the badge with that count, and zero hides it.
        if (event.getType() != BaseDto.UNREAD_CHAT_MSG_COUNT) {
            return;
        }

        if (event.mMsgCount != 0) {
            bottomToolBar.setUnreadMsgViewState(event.mMsgCount);
        } else {
            bottomToolBar.hideUnreadMsgView(event.mMsgCount);
        }
    }

    /**
     * Reacts only to changes of the local user. Each callback rereads the matching view state and
     * updates its button, and audio and main-speaker changes also show a toast.
     */
    private class OnUserStateChanged extends UserModel.SimpleUserStateChangedListener {

        @Override
        public void onUserAudioChanged(BaseUser user) {
            if (user.isLocalUser()) {
                ViewState.SpeechState speechState = ViewState.getLocalSpeechState(user);
                bottomToolBar.showSpeechStateToast(speechState);
                bottomToolBar.setSpeechButtonState(speechState);
            }
        }

        @Override
        public void onUserVideoChanged(BaseUser user) {
            if (user.isLocalUser()) {
                ViewState.VideoState videoState = ViewState.getLocalVideoState(user);
                bottomToolBar.setVideoButtonView(videoState);
            }
        }

        @Override
        public void onUserMainSpeakerChanged(BaseUser user) {
            if (user.isLocalUser()) {
                bottomToolBar.setShareButtonState(ViewState.getLocalShareState(userModel.getLocalUser()));
                ViewState.MainSpeakerState localToastState =
                        ViewState.getLocalMainSpeakerState(userModel.getLocalUser());
                bottomToolBar.showMainSpeakerToast(localToastState);
            }
        }
    }

    /**
     * Each helper gets a UMS user from the factory on every call and reports one toolbar click.
     */
    private void eventSpeech() {
        UmsUserFactory.createUmsUser().bottomToolbarSpeechEvent();
    }

    private void eventVideo() {
        UmsUserFactory.createUmsUser().bottomToolbarVideoEvent();
    }

    private void eventShare() {
        UmsUserFactory.createUmsUser().bottomToolbarShareEvent();
    }

    private void eventUsers() {
        UmsUserFactory.createUmsUser().bottomToolbarUsersEvent();
    }

    private void eventChat() {
        UmsUserFactory.createUmsUser().bottomToolbarChatEvent();
    }

    private void eventMore() {
        UmsUserFactory.createUmsUser().bottomToolbarMoreEvent();
    }

}
