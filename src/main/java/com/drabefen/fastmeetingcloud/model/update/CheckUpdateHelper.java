/*
 * Keeps a persisted "updatable" flag, with one key for the cloud server and another for private
 * servers. The key is chosen from ServerManager's current-server check on every read and write, so
 * each server type keeps its own value after a switch, and a value that was never set reads as
 * false.
 */
package com.drabefen.fastmeetingcloud.model.update;

import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.manager.util.ShareUtil;

class CheckUpdateHelper {

    private static final String XML_PRIVATE_UPDATABLE = "private_updatable";
    private static final String XML_CLOUD_UPDATABLE = "cloud_updatable";

    /**
     * 是否可以升级
     */
    static boolean isUpdatable() {
        boolean res;
        if (ServerManager.getInstance().isCurFMServer()) {
            res = ShareUtil.getBoolean(HstApplication.getContext(), XML_CLOUD_UPDATABLE, false);
        } else {
            res = ShareUtil.getBoolean(HstApplication.getContext(), XML_PRIVATE_UPDATABLE, false);
        }

        return res;
    }

    /**
     * 设置是否可以升级
     * @param updatable 是否可以升级的变量
     */
    static void setUpdatable(boolean updatable) {
        if (ServerManager.getInstance().isCurFMServer()) {
            ShareUtil.setShare(HstApplication.getContext(), XML_CLOUD_UPDATABLE, updatable);
        } else {
            ShareUtil.setShare(HstApplication.getContext(), XML_PRIVATE_UPDATABLE, updatable);
        }

    }
}
