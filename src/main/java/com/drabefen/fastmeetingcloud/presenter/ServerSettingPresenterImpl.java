/*
 * Runs the server settings screen. start() fills the address and port from the first saved server
 * and sets the switch from the stored flag. The switch enables or disables input, the spinner
 * shows the saved-server list or reports it empty, and deleting an entry refreshes the list and
 * clears matching inputs. onBack either validates and saves the typed address and port or restores
 * the default server, then records the choice and closes the screen. Saved-server data comes from
 * the ServerManager singleton, and the view holds the current address and port text.
 */
package com.drabefen.fastmeetingcloud.presenter;

import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.contract.IServerSettingContract;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.model.login.ServerParam;
import com.drabefen.fastmeetingcloud.util.StringUtil;

import java.util.List;

/**
 * 服务器配置界面 p层实现类
 */

public class ServerSettingPresenterImpl implements IServerSettingContract.IServerSettingPresenter {

    private IServerSettingContract.IServerSettingView mView;

    private ServerManager serverManager;

    public ServerSettingPresenterImpl(IServerSettingContract.IServerSettingView view) {
        mView = view;
        mView.setPresenter(this);

        serverManager = ServerManager.getInstance();
    }

    @Override
    public void start() {
        boolean isUserSetServer = serverManager.isUserServerSetting();
        // An empty address and port "1089" make setAddressAndPortByFirstRecord fill both fields
        // from the first saved server, if there is one.
        setAddressAndPortByFirstRecord("", "1089");
        mView.setServerSwitchButtonState(isUserSetServer);
    }

    /**
     * 按返回键退出服务器设置界面，并将输入的数据保存到本地，提供给登录界面使用
     */
    @Override
    public void onBack(boolean saveChange) {
        // saveChange is the switch state; true means the typed server is used.
        boolean isUserSetServer = saveChange;
        if (isUserSetServer) {
            // 获得用户输入的服务器地址和端口号
            String address = mView.getCurAddress();
            String port = mView.getCurPort();

            // 判断服务器地址和端口合法性
            // 不合法，提示并返回
            if (!StringUtil.isLegalServerAddress(address) || !StringUtil.isLegalServerPort(port)) {
                // On invalid input the screen stays open and the stored flag is unchanged, because
                // the return skips the lines at the end.
                mView.showServerSettingIllegal();
                return;
            }

            // 合法则保存用户配置的服务器地址、端口
            serverManager.saveServerToGlobalAndLocal(address, port);
        } else {
            // 设置成默认值
            serverManager.setCurDefaultFmServer();
        }

        // Reached only with valid input or with the switch off; for example, switch off stores
        // false after selecting the default server.
        serverManager.setIsUserSetServer(isUserSetServer);
        mView.quitServerSetting();
    }


    @Override
    public void onStop() {

    }


    /**
     * 当点击了服务器输入框右侧的下三角时，弹出服务器配置列表
     */
    @Override
    public void onSpinnerClick() {
        // 如果列表记录数为0，则提示列表为空，否则显示列表
        if (serverManager.getSavedServers().size() == 0) {
            mView.showServerHistoryListEmpty();
        } else {
            mView.showServerList(serverManager.getSavedServers());
        }
    }


    /**
     * 监听服务器配置开关的点击事件
     */
    @Override
    public void onSwitchClick(boolean isSwitchOn) {
        if (isSwitchOn) {
            // 开启，则将解除服务器输入框和软键盘的禁止
            mView.setServerInputAndSoftInputEnable();
            // Fills only an empty address or a port that is empty or "1089" from the first saved
            // record, keeping anything else the user typed.
            setAddressAndPortByFirstRecord(mView.getCurAddress(), mView.getCurPort());
        } else {
            // 关闭，则禁止服务器输入框和软键盘
            mView.setServerInputAndSoftInputDisable();
        }
    }

    @Override
    public void onServerListDeleteClick(ServerParam savedServer) {
        // 删除服务器配置列表中指定条目
        serverManager.deleteSavedServer(savedServer);

        // 删除后将其从输入框中重置
        resetAddressAndPortIfDeleted(savedServer);

        // 刷新或关闭服务器列表
        refreshOrDismissServerList();
    }


    /**
     * 刷新或关闭服务器列表
     */

    private void refreshOrDismissServerList() {
        // 删除后，获取当前服务器配置列表
        List<ServerParam> serverList = serverManager.getSavedServers();

        // 如果剩余数量为0，关闭
        // 否则，刷新
        if (serverList.size() == 0) {
            mView.hideServerList();
        } else {
            mView.showServerList(serverList);
        }
    }

    /**
     * 假如删除的是输入框的服务器，则在删除后清空地址输入框，并将端口重置为默认值
     *
     * @param savedServer 保存的服务器数据
     */
    private void resetAddressAndPortIfDeleted(ServerParam savedServer) {
        // The address compares without case and the port exactly, and each field is reset on its
        // own; deleting an entry whose port alone matches still resets the port to "1089".
        if (savedServer.mServerAddress.equalsIgnoreCase(mView.getCurAddress())) {
            mView.setServerAddress("");
        }
        if (savedServer.mServerPort.equals(mView.getCurPort())) {
            mView.setServerPort("1089");
        }
    }

    /*
     * 如果有服务器地址和端口的保存记录，则将服务器地址输入框和端口输入框分别设置成记录中的第一条
     * 否则，不作设置
     * @param address 当前的地址
     * @param port 服务器端口号
     */
    private void setAddressAndPortByFirstRecord(String address, String port) {
        List<ServerParam> serverParams = serverManager.getSavedServers();
        if (serverParams.size() != 0) {
            // Example: address "" and port "1089" with a first record of host A and port 8080 make
            // both fields A and 8080, while address "B" with port "9000" stays unchanged.
            if (TextUtils.isEmpty(address)) {
                mView.setServerAddress(serverParams.get(0).mServerAddress);
            }

            if (TextUtils.isEmpty(port) || "1089".equals(port)) {
                mView.setServerPort(serverParams.get(0).mServerPort);
            }
        }
    }
}
