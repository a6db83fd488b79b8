/*
 * Drives the shared-screen page from four inputs: VNC state callbacks from the share-screen model,
 * meeting layout updates, video full-screen updates and event-bus navigation events. The
 * constructor binds the view, gives the model a new surface view, and registers this presenter as
 * VNC listener and as observer of the meeting and video models. Event-bus delivery runs only
 * between start and onStop. Shared flags set by these inputs decide when the loading dialog is
 * shown or dismissed and when the model is marked as showing the shared screen.
 */
package com.drabefen.fastmeetingcloud.presenter;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.contract.IShareScreenContract;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.view.ShareScreenView;
import com.drabefen.manager.meeting.share.ShareBeanManager;
import com.drabefen.manager.meeting.share.ShareScreenModel;
import com.drabefen.manager.meeting.share.WhiteBoardManager;
import com.drabefen.manager.model.MeetingInfo;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.model.VideoModel;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.nativeapi.adaptor.RoomWndState;

import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShareScreenPresenterImpl implements IShareScreenContract.IShareScreenPresenter
        , ShareScreenModel.VNCStateChangeListener {

    private IShareScreenContract.IShareScreenView shareScreenContractView;
    private ShareScreenModel shareScreenModel;
    /**
     * Set by LayoutObserver when the meeting layout currently displays the shared screen; read
     * when VNC becomes done.
     */
    private boolean isShareScreenLayout = false;
    private boolean isVncDone = false;
    /**
     * Mirrors the video model's full-screen state; a full-screen video keeps the layout from
     * counting as a share-screen layout.
     */
    private boolean isFullVideo = false;
    /**
     * True while the more, chat or user pop fragment is open; no loading dialog is shown while it
     * is set.
     */
    private boolean isPopFragment = false;

    /**
     * False from VNC done until vncViewMPNotify or VNC none; LayoutObserver shows the loading
     * dialog only in that window.
     */
    private boolean isNotify = true;

    public ShareScreenPresenterImpl(IShareScreenContract.IShareScreenView shareScreenView) {
        this.shareScreenContractView = shareScreenView;
        this.shareScreenContractView.setPresenter(this);
        shareScreenModel = ShareScreenModel.getInstance();
        // The model owns the surface view; the view fetches it again on VNC done and on
        // SWITCH_FRAGMENT_HIDDEN.
        shareScreenModel.setSurfaceView(new ShareScreenView(HstApplication.getContext()));
        shareScreenModel.addVncStateChangeListener(this);
        MeetingModel.getInstance().addObserver(new LayoutObserver());
        VideoModel.getInstance().addObserver(new VideoFullScreenObserver());
    }

    @Override
    public void start() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void vncStateChange(BaseUser baseUser) {

        // The done and none checks are independent, so a user in neither state changes nothing.
        if (baseUser.isVncDone()) {
            isVncDone = true;
            shareScreenContractView.setSurfaceView(shareScreenModel.getSurfaceView());
            // Sharing starts for the user whose VNC state turned done, identified by that user's
            // id.
            shareScreenModel.startShareScreen(baseUser.getUserID());
            // If the layout update arrived before VNC finished, the model is marked as showing
            // here instead.
            if (isShareScreenLayout) {
                shareScreenModel.setShareScreenIsShowing();
            }
            isNotify = false;
            // The dialog is raised only for app-share data and only when no pop fragment covers
            // the page.
            if (ShareBeanManager.getBaseShareBeanActiveType() ==
                    RoomWndState.DataType.DATA_TYPE_APPSHARE && !isPopFragment) {
                shareScreenContractView.showLoadingDialog();
            }
        }

        if (baseUser.isVncNone()) {
            isVncDone = false;
            shareScreenContractView.dismissLoadingDialog();
            // Stopping runs only if sharing was started, so a none state with no prior share
            // leaves the model alone.
            if (shareScreenModel.isStartShareScreen()) {
                // 屏幕共享关闭
                shareScreenModel.stopShareScreen();

                // When no whiteboard remains, the activity is asked to move to the whiteboard
                // fragment.
                if (WhiteBoardManager.isEmpty()) {
                    EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_TURN_TO_WHITE_BOARD_FRAGMENT));
                }
            }
            isNotify = true;
        }
    }

    @Override
    public void vncViewMPNotify() {
        shareScreenContractView.dismissLoadingDialog();
        isNotify = true;
    }

    @Subscribe
    public void onEventMainThread(BaseDto baseDto) {
        switch (baseDto.getType()) {
            case BaseDto.SWITCH_FRAGMENT_HIDDEN:
                // The surface view is handed to the view again so it is attached after a fragment
                // switch.
                shareScreenContractView.setSurfaceView(shareScreenModel.getSurfaceView());
                break;
            case BaseDto.MEETINGACTIVITY_TURN_TO_MORE_FRAGMENT:
            case BaseDto.MEETINGACTIVITY_TURN_TO_CHAT_FRAGMENT:
            case BaseDto.MEETINGACTIVITY_TURN_TO_USER_FRAGMENT:
                isPopFragment = true;
                break;
            case BaseDto.MEETINGACTIVITY_HIDE_POP_FRAGMENT:
                isPopFragment = false;
                break;
        }
    }

    @Override
    public void onPause() {
        shareScreenContractView.dismissLoadingDialog();
    }

    @Override
    public void onResume() {

    }

    class LayoutObserver implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            MeetingInfo meetingInfo = (MeetingInfo) data;
            // Counts as a share-screen layout only for cultivate or standard layouts with screen
            // sharing as the active data and no full-screen video; any other update dismisses the
            // dialog.
            if ((meetingInfo.layoutType == MeetingModel.LayoutType.CULTIVATE_LAYOUT ||
                    meetingInfo.layoutType == MeetingModel.LayoutType.STANDARD_LAYOUT) &&
                    meetingInfo.dataActive == MeetingModel.DataActive.DATA_SHARE_SCREEN && !isFullVideo) {
                isShareScreenLayout = true;
                shareScreenModel.setShareScreenIsShowing();
                // The dialog is shown here only after VNC done and before vncViewMPNotify, and not
                // while a pop fragment is open.
                if (!isNotify && !isPopFragment) {
                    shareScreenContractView.showLoadingDialog();
                }
            } else {
                isShareScreenLayout = false;
                shareScreenContractView.dismissLoadingDialog();
            }
        }
    }

    class VideoFullScreenObserver implements Observer {
        @Override
        public void update(Observable observable, Object o) {
            // True while any video in the model is full screen; removing that video clears it.
            isFullVideo = ((VideoModel) observable).hasVideoFullScreen();
        }
    }
}
