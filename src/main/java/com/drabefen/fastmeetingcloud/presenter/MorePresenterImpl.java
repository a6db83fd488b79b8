/*
 * Drives the more dialog. It shows the main-speaker button according to the local user's
 * permission and reflects that user's main-speaker state (none, wait or done) in the layout. It
 * also opens sharing or meeting info on request. A main-speaker listener is attached while the
 * dialog is visible and removed when it hides, so state changes refresh the layout only in
 * between. onBack posts one hide event per visible period, and room info for sharing comes from
 * GlobalData and may be null.
 */
package com.drabefen.fastmeetingcloud.presenter;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.contract.IMoreContract;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.model.umsuser.UmsUserFactory;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.manager.util.LogUtil;
import com.wbtech.ums.UmsAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 更多对话框 p层实现类
 */

public class MorePresenterImpl implements IMoreContract.IMorePresenter {

    private static final String TAG = "MorePresenterImpl";
    private IMoreContract.IMoreView moreView;

    private UserModel userModel;

    /**
     * Set by onBack and cleared each time the dialog becomes visible, so the guard resets for
     * every showing.
     */
    private boolean backCalled = false;

    public MorePresenterImpl(IMoreContract.IMoreView moreView) {
        this.moreView = moreView;

        // 注册回调
        this.moreView.setPresenter(this);

        userModel = UserModel.getInstance();
        // Created here but registered only in onMoreViewVisible(true).
        listener = new MainSpeakerStateListener();
    }

    @Override
    public void start() {
        setMainSpeakerLayoutVisibility();
    }


    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {
        if (checkShareMeetingPermission()) {
            moreView.setShareLayoutEnable(true);
        }
    }

    /**
     * 当更多对话框可见时，注册监听，并刷新界面，否则注销监听
     */
    @Override
    public void onMoreViewVisible(boolean visibility) {

        LogUtil.i(TAG, "moreView visible = " + visibility);
        if (visibility) {
            // Records an analytics event each time the dialog becomes visible.
            UmsAgent.onEvent(HstApplication.getContext(), "more_load");
            backCalled = false;
            // Pairs with the removal in the else branch; the refresh just below makes the layout
            // catch up with changes made while no listener was attached.
            userModel.addUserStateChangedListener(listener);

            setShareLayoutVisibility();

            refreshMainSpeakerStateChanged();
        } else {
            userModel.removeUserStateChangedListener(listener);
        }
    }

    /**
     * 用户点击主讲事件处理
     */
    @Override
    public void onMainSpeaker() {
        UmsUserFactory.createUmsUser().moreMainSpeakerEvent();
        // The resulting layout change arrives through MainSpeakerStateListener, not here.
        userModel.dealMainSpeaker(userModel.getLocalUser());
    }

    /**
     * 用户点击分享事件处理
     */
    @Override
    public void onShare() {
        // Without room info, getAttendUrl would dereference null, so the click is ignored.
        if (!isPreRoomInfoNotNull()) {
            return;
        }
        // Disabled before the share UI opens; onResume is the only place that passes true.
        moreView.setShareLayoutEnable(false);

        moreView.showShare(getAttendUrl());
    }

    /**
     * 用户点击会议信息事件处理
     */
    @Override
    public void onMeetingInfo() {
        UmsUserFactory.createUmsUser().moreMeetingInfoEvent();
        moreView.showMeetingInfo();
    }

    /**
     * 隐藏更多对话框，已触发过则直接返回
     */
    @Override
    public void onBack() {
        if (backCalled) {
            return;
        }
        BaseDto baseDto = new BaseDto(BaseDto.MEETINGACTIVITY_HIDE_POP_FRAGMENT);
        EventBus.getDefault().post(baseDto);

        backCalled = true;
    }

    private MainSpeakerStateListener listener;

    /**
     * 用户信息改变监听器
     */
    private class MainSpeakerStateListener extends UserModel.SimpleUserStateChangedListener {

        @Override
        public void onUserMainSpeakerChanged(BaseUser user) {
            // Only the local user's changes matter, since the layout shows the local user's state.
            if (user.isLocalUser()) {
                refreshMainSpeakerStateChanged();
            }
        }
    }

    /**
     * 刷新主讲范围状态
     */
    private void refreshMainSpeakerStateChanged() {
        // Checks none, then wait, and shows any other state as done; the local user must be
        // non-null here.
        if (userModel.getLocalUser().isMainSpeakerNone()) {
            moreView.setMainSpeakerLayoutNone();
        } else if (userModel.getLocalUser().isMainSpeakerWait()) {
            moreView.setMainSpeakerLayoutWait();
        } else {
            moreView.setMainSpeakerLayoutDone();
        }
    }

    /**
     * 设置分享布局可见性
     */
    private void setShareLayoutVisibility() {
        boolean can = checkShareMeetingPermission();
        moreView.setShareLayoutVisibility(can);
    }

    /**
     * 检查邀请邮件的权限，当前始终返回false
     */
    private boolean checkShareMeetingPermission() {
        if (isPreRoomInfoNotNull()) {
            userModel.getLocalUser().isChair();
        }
        return false;
    }

    /**
     * 设置主讲按钮是否可以点击
     */
    private void setMainSpeakerLayoutVisibility() {
        // Called from start(); like the refresh method, it needs a non-null local user.
        boolean can = userModel.getLocalUser().checkMainSpeakPermission();
        moreView.setMainSpeakerLayoutVisibility(can);
    }

    /**
     * 检查邀请所需的会议信息是否为空
     */
    private boolean isPreRoomInfoNotNull() {
        return GlobalData.getRoomInfo() != null;
    }

    /**
     * 获取参会人员的URL地址
     */
    private String getAttendUrl() {
        MeetingRoomInfo roomInfo = GlobalData.getRoomInfo();

        String url;
        // 游客
        if (roomInfo.getVerifyMode() == MeetingRoomInfo.VERIFY_MODE_ANON) {
            url = roomInfo.getNonRegUserAttendURL();
        }
        // 注册用户
        else {
            url = roomInfo.getRegUserAttendURL();
        }
        return url;
    }

}
