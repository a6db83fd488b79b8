/*
 * Presents connection warnings for a meeting screen. The constructor binds the view, registers
 * with EventBus and adds a listener to the meeting model, and onDestroy undoes both registrations.
 * Session-state, room-closed and kicked callbacks from the model reach the view through the inner
 * listener, while NETWORK_CHANGED events from EventBus drive the mobile-data tip. The
 * isMeetingCanJoin flag is shared by those callbacks, so the network-disabled notice appears at
 * most once and never after the room closes or the user is kicked.
 */
package com.drabefen.fastmeetingcloud.presenter;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.contract.ConnectStateContract;
import com.drabefen.fastmeetingcloud.util.MeetingUtils;
import com.drabefen.fastmeetingcloud.util.NetUtils;
import com.drabefen.manager.model.MeetingModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 监听网络连接的 p层实现类
 */
public class ConnectStatePresenterImpl implements ConnectStateContract.IConnectStatePresenter {

    private ConnectStateContract.IConnectStateView view;
    /**
     * 用户强制关闭流量提示窗口后不再进行流量提示
     */
    private boolean showMobileNetTips = true;

    /**
     * Starts true and is only ever set to false; once false, later disconnect states no longer
     * show the network-disabled notice.
     */
    private boolean isMeetingCanJoin = true;

    public ConnectStatePresenterImpl(ConnectStateContract.IConnectStateView view) {
        this.view = view;
        view.setPresenter(this);

        // These registrations must be matched by onDestroy, or EventBus and the singleton model
        // keep referencing this presenter and its view.
        EventBus.getDefault().register(this);
        connectStateListener = new ConnectStateListener();
        MeetingModel.getInstance().addConnectStateListener(connectStateListener);
    }

    private ConnectStateListener connectStateListener;

    private class ConnectStateListener implements MeetingModel.IConnectStateListener {

        @Override
        public void onSessionStateChanged(MeetingModel.SessionState state, long shouldRetryTimes) {
            // Any state other than RECONNECTING or RECONNECTED is treated as a lost connection.
            if (state == MeetingModel.SessionState.RECONNECTING) {
                view.showSessionReconnecting();
            } else if (state == MeetingModel.SessionState.RECONNECTED) {
                view.showSessionReconnectedToast();
            } else {
                if (isMeetingCanJoin) {
                    isMeetingCanJoin = false;
                    view.showNetworkDisable();
                }

            }
        }

        @Override
        public void onRoomClosed(int reasonCode) {
            // Clearing the flag suppresses any later network-disabled notice from
            // onSessionStateChanged.
            isMeetingCanJoin = false;
            view.showRoomClosed();
        }

        @Override
        public void onUserKicked(long reasonCode) {
            isMeetingCanJoin = false;
            view.showKicked();
        }

    }

    @Override
    public void start() {
        // 页面启动时，如果当前为移动网络，则显示流量提示
        if (shouldShowMobileNetTips(NetUtils.getNetType())) {
            view.showMobileNetTips();
        }
    }


    @Override
    public void onStop() {

    }

    @Override
    public void setMobileNetTipsShowFlag(boolean showMobileNetTips) {
        // Stores the negation: calling with true stops both start() and network-change events from
        // showing the tip, and false enables it again.
        this.showMobileNetTips = !showMobileNetTips;
    }

    @Override
    public void onDestroy() {
        MeetingModel.getInstance().removeConnectStateListener(connectStateListener);
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onEventMainThread(BaseDto baseDto) {
        switch (baseDto.getType()) {
            case BaseDto.NETWORK_CHANGED:
                onNetworkChanged(baseDto.getIntValue());
                break;
            default:
                break;
        }
    }

    /**
     * 更新网络改变
     *
     * @param netType 网络类型
     */
    private void onNetworkChanged(int netType) {
        // Type 0 may show the tip, type 1 hides it, and any other value leaves the view unchanged;
        // if tips were turned off, type 0 does nothing while type 1 still hides.
        if (shouldShowMobileNetTips(netType)) {
            view.showMobileNetTips();
        } else if (netType == 1) {
            view.hideMobileNetTips();
        }

    }

    /**
     * 当前网络连接状态，是否应该显示移动网络流量提示框
     *
     * @param netType 网络状态
     * @return true：显示；false：隐藏
     */
    private boolean shouldShowMobileNetTips(int netType) {
        // All three must hold: net type 0, tips not turned off, and either MeetingUtils video
        // setting returning true.
        return netType == 0
                && showMobileNetTips
                && (MeetingUtils.receiveVideoWifiOnly()
                || MeetingUtils.receiveVidelWifiAndData());
    }
}
