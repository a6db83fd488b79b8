/*
 * Static entry point for update checks. Each checkUpdate call builds a new checker,
 * CloudCheckUpdate for the cloud server or PrivateCheckUpdate otherwise, keeps it in a static
 * field so cancelCheckUpdate can reach it, and starts it with the caller's callback. When the
 * class is first loaded, the static block resets the current server's updatable flag to false.
 */
package com.drabefen.fastmeetingcloud.model.update;

import com.drabefen.fastmeetingcloud.model.login.ServerManager;

public class CheckUpdateManager {

    /**
     * 检测更新失败的原因
     */
    public enum CheckUpdateState {
        // 自己的版本是最新的，最终按照无更新处理
        LOCAL_VERSION_LATEST,
        // 检测更新失败
        CHECK_UPDATE_FAIL
    }

    static {
        // 初始点为false
        CheckUpdateHelper.setUpdatable(false);
    }

    public interface CheckUpdateCallBack {

        void checkSuccess(UpdateResponse response);

        /**
         * @param state 检测更新失败的原因
         */
        void checkFail(CheckUpdateState state);

        void checkCanceled();
    }

    private static BaseCheckUpdate checkUpdate;

    public static void checkUpdate(CheckUpdateCallBack callBack) {
        getCheckUpdate().checkUpdate(callBack);
    }

    public static void cancelCheckUpdate() {
        if (checkUpdate != null) {
            checkUpdate.cancelCheckUpdate();
        }

        // Clearing the field turns a second cancel into a no-op.
        checkUpdate = null;
    }

    private static BaseCheckUpdate getCheckUpdate() {
        if (ServerManager.getInstance().isCurFMServer()) {
            checkUpdate = new CloudCheckUpdate();
        } else {
            checkUpdate = new PrivateCheckUpdate();
        }

        return checkUpdate;
    }

    public static boolean isUpdatable() {
        return CheckUpdateHelper.isUpdatable();
    }
}
