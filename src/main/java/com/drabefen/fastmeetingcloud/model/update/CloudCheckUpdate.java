/*
 * Checks for updates on the cloud server through UmsAgent.checkUpdateNew, sending the app key,
 * version, channel, app id and language. Each SDK result sets isCheckFinished and the updatable
 * flag, then is posted to the main thread, where it reaches the callback only if cancelCheckUpdate
 * has not cleared it. A success sets the flag to true; failure codes -3 and 1004 count as already
 * up to date and set it to false, while other codes leave it unchanged.
 */
package com.drabefen.fastmeetingcloud.model.update;

import android.os.Handler;
import android.os.Looper;

import com.drabefen.fastmeetingcloud.model.update.CheckUpdateManager.CheckUpdateState;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.SystemUtils;
import com.drabefen.fastmeetingcloud.util.UmsUtils;
import com.wbtech.ums.UmsAgent;
import com.wbtech.ums.objects.CheckUpdateCallBackNew;
import com.wbtech.ums.objects.CheckUpdateReq;
import com.wbtech.ums.objects.CheckUpdateRet;

class CloudCheckUpdate extends BaseCheckUpdate {

    private static final String TAG = "CloudCheckUpdate";

    @Override
    void checkUpdate(CheckUpdateManager.CheckUpdateCallBack tempCallBack) {
        // mCallBack and isCheckFinished are inherited fields shared with cancelCheckUpdate.
        mCallBack = tempCallBack;

        CheckUpdateReq checkUpdateReq = getCloudCheckUpdateReq();

        UmsAgent.checkUpdateNew(HstApplication.getContext(), checkUpdateReq, new CheckUpdateCallBackNew() {
            @Override
            public void onCheckSuccess(CheckUpdateRet ret) {
                isCheckFinished = true;
                CheckUpdateHelper.setUpdatable(true);

                // The response is built on the SDK's callback thread and made final so the posted
                // runnable can use it.
                final UpdateResponse response = createUpdateResponse(ret);

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // If cancel ran between the post and this run, the callback is null and
                        // the result is dropped.
                        if (mCallBack != null) {
                            mCallBack.checkSuccess(response);
                        }
                    }
                });
            }

            @Override
            public void onCheckFail(int errorCode, String msg) {
                isCheckFinished = true;
                final CheckUpdateState state = createCheckUpdateStateAndSetUpdatableFlag(errorCode);

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallBack != null) {
                            mCallBack.checkFail(state);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void cancelCheckUpdate() {
        // checkCanceled fires only when no result has arrived; after onCheckSuccess has set
        // isCheckFinished, cancel just clears the callback, so the success already posted is
        // dropped.
        if (mCallBack != null && !isCheckFinished) {
            // checkSuccess 或 checkFail 后就不能再走此回调了
            mCallBack.checkCanceled();
        }

        mCallBack = null;
    }

    /**
     * 云会议检测更新时上报的信息
     */
    private CheckUpdateReq getCloudCheckUpdateReq() {
        CheckUpdateReq req = new CheckUpdateReq();
        req.appKey = UmsUtils.getAppKey();
        req.curVersion = UmsUtils.getVersionName();
        req.channel = UmsUtils.getChannel();
        req.appID = UmsUtils.getAppID();
        req.lang = SystemUtils.getLanguage();

        return req;
    }

    /**
     * 将SDK的响应信息封装成自己的响应信息
     * @param ret SDK的响应信息
     * @return 自己的响应信息
     */
    private UpdateResponse createUpdateResponse(CheckUpdateRet ret) {
        UpdateResponse response = new UpdateResponse();
        response.title = ret.title;
        response.desc = ret.desc;
        // The SDK's updateUrl becomes downloadUrl.
        response.downloadUrl = ret.updateUrl;
        response.newVersion = ret.newVersion;
        response.optionalUpdate = ret.optionalUpdate;
        return response;
    }

    /**
     * 根据SDK返回的错误码生成检测更新失败的原因，并设置是否可以升级的标志
     * @param errorCode SDK返回的错误码
     * @return 自己的检测更新失败的原因
     */
    private CheckUpdateState createCheckUpdateStateAndSetUpdatableFlag(int errorCode) {
        CheckUpdateState state;
        LogUtil.i(TAG, "onCheckFail() errorCode=" + errorCode);

        if (errorCode == -3 || errorCode == 1004) {
            // errorCode等于-3代表应用已经是服务器上最新版本了
            // errorCode等于1004代表没有配置新的APK
            state = CheckUpdateState.LOCAL_VERSION_LATEST;
            CheckUpdateHelper.setUpdatable(false);
        } else {
            // Other codes leave the updatable flag as it was.
            state = CheckUpdateState.CHECK_UPDATE_FAIL;
        }
        return state;
    }

}
