/*
 * Pairs a view that shows each meeting connection state (mobile-network tip, no network,
 * reconnecting, reconnected, room closed, kicked) with a presenter that follows start, stop and
 * destroy and can switch the mobile-network tip on or off.
 */
package com.drabefen.fastmeetingcloud.contract;

/**
 * 会议连接状态(网络、重连、会议关闭、被踢出)
 */
public interface ConnectStateContract {

    interface IConnectStateView {
        void setPresenter(IConnectStatePresenter presenter);

        void showMobileNetTips();

        void hideMobileNetTips();

        void showNetworkDisable();

        void showSessionReconnecting();

        void showSessionReconnectedToast();

        void showRoomClosed();

        void showKicked();
    }

    interface IConnectStatePresenter {
        void start();

        void onStop();

        void setMobileNetTipsShowFlag(boolean showMobileNetTips);

        void onDestroy();
    }
}
