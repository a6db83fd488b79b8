/*
 * Defines the server settings screen. The presenter reacts to back (with or without saving), the
 * on/off switch, the history dropdown and deleting a saved ServerParam. It drives the view, which
 * shows address and port, the saved-server list or its empty notice, and an invalid-setting
 * message, and which locks or unlocks the inputs together with the keyboard.
 */
package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.fastmeetingcloud.model.login.ServerParam;

import java.util.List;

/**
 * 服务器设置
 */
public interface IServerSettingContract {

    interface IServerSettingView {
        void setPresenter(IServerSettingPresenter presenter);

        void setServerSwitchButtonState(boolean isOn);

        void setServerAddress(String serverAddress);

        void setServerPort(String serverPort);

        void quitServerSetting();

        void showServerList(List<ServerParam> serverParamList);

        void hideServerList();

        void showServerSettingIllegal();

        void setServerInputAndSoftInputDisable();

        void setServerInputAndSoftInputEnable();

        /**
         * The presenter reads the edited address and port back from the view through these two
         * getters, both as text.
         */
        String getCurAddress();

        String getCurPort();

        void showServerHistoryListEmpty();
    }

    interface IServerSettingPresenter {
        void start();

        void onBack(boolean saveChange);

        void onStop();

        void onSpinnerClick();

        void onSwitchClick(boolean isSwitchOn);

        void onServerListDeleteClick(ServerParam savedServer);
    }
}
