/*
 * Keeps the audio parameters in use and turns user broadcast requests into audio state calls.
 * setCurAudioParam merges incoming parameters with an optional external policy, stores the result
 * and passes it to ConfDataContainer. broadcastAudio sends a request either to the local path
 * (permission check, then a change that depends on role and speech state) or to the remote path
 * (needs both the target's audio permission and the local user's remote-control permission). Each
 * state change goes through meetingRoomConfState, so setMeetingRoomConfState must be called before
 * any broadcast method.
 */
package com.drabefen.manager.model;

import android.util.Log;

import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;

public class AudioModel {

    /**
     * Marker for a policy field that has no override: a policy field equal to -1 keeps the value
     * from the incoming parameter.
     */
    public static final int NULL_INT = -1;
    private static final String TAG = "AudioModel";
    /**
     * Created lazily by getInstance and dropped by releaseObj, which also drops any policy and
     * current parameters with it.
     */
    private static AudioModel instance = null;

    /**
     * 外部修改音频的策略，会被保存在该属性中
     */
    private AudioParam audioParamPolicy = null;

    /**
     * Set by package code; stays null until then, and every UserAudioState call below dereferences
     * it.
     */
    private MeetingRoomConfState meetingRoomConfState;

    /**
     * Starts as an empty AudioParam, so getCurAudioParam never returns null before the first
     * setCurAudioParam.
     */
    private AudioParam curAudioParam = new AudioParam();


    public static AudioModel getInstance() {
        if (instance == null) {
            instance = new AudioModel();
        }

        return instance;
    }

    /**
     * After this runs, the next getInstance builds a new object with no policy and default
     * parameters.
     */
    static void releaseObj() {
        if (instance != null)
            instance = null;
    }


    /**
     * 设置外部修改音频的策略，值为NULL_INT的字段不覆盖当前参数
     *
     * @param audioParamPolicy 外部修改的策略，支持部分修改
     */
    public void setAudioParamPolicy(AudioParam audioParamPolicy) {
        this.audioParamPolicy = audioParamPolicy;
    }

    /**
     * 设置当前模式下的音频参数
     *
     * @param param 音频参数
     */
    public void setCurAudioParam(AudioParam param) {

        if (this.curAudioParam == null || param == null) {
            return;
        }

        // Merges field by field: each policy field overrides the incoming value unless it is
        // NULL_INT. For example, policy nAGC=-1 and nANS=0 with param nAGC=1 and nANS=1 gives
        // nAGC=1 and nANS=0. The existing curAudioParam object is changed in place.
        if (audioParamPolicy != null) {

            // nEncoderID,nAGC,nANS,nAEC,nVAD,nFEC,bAudioEngine,
            // nCapDevIndex,nPlayDevIndex,nCapVolume,nPlayVolume,bCapVolumeAutoAdjust;
            this.curAudioParam.nEncoderID = (audioParamPolicy.nEncoderID == NULL_INT ? param.nEncoderID : audioParamPolicy.nEncoderID);
            this.curAudioParam.nAGC = (audioParamPolicy.nAGC == NULL_INT ? param.nAGC : audioParamPolicy.nAGC);
            this.curAudioParam.nANS = (audioParamPolicy.nANS == NULL_INT ? param.nANS : audioParamPolicy.nANS);
            this.curAudioParam.nAEC = (audioParamPolicy.nAEC == NULL_INT ? param.nAEC : audioParamPolicy.nAEC);
            this.curAudioParam.nVAD = (audioParamPolicy.nVAD == NULL_INT ? param.nVAD : audioParamPolicy.nVAD);
            this.curAudioParam.nFEC = (audioParamPolicy.nFEC == NULL_INT ? param.nFEC : audioParamPolicy.nFEC);
            this.curAudioParam.bAudioEngine = (audioParamPolicy.bAudioEngine == NULL_INT ? param.bAudioEngine : audioParamPolicy.bAudioEngine);
            this.curAudioParam.nCapDevIndex = (audioParamPolicy.nCapDevIndex == NULL_INT ? param.nCapDevIndex : audioParamPolicy.nCapDevIndex);
            this.curAudioParam.nPlayDevIndex = (audioParamPolicy.nPlayDevIndex == NULL_INT ? param.nPlayDevIndex : audioParamPolicy.nPlayDevIndex);
            this.curAudioParam.nCapVolume = (audioParamPolicy.nCapVolume == NULL_INT ? param.nCapVolume : audioParamPolicy.nCapVolume);
            this.curAudioParam.nPlayVolume = (audioParamPolicy.nPlayVolume == NULL_INT ? param.nPlayVolume : audioParamPolicy.nPlayVolume);
            // The policy is not consulted for bCapVolumeAutoAdjust; it always comes from param.
            this.curAudioParam.bCapVolumeAutoAdjust = param.bCapVolumeAutoAdjust;
        } else {
            // With no policy the caller's object becomes the current parameters, so later changes
            // the caller makes to it show up here.
            this.curAudioParam = param;
        }

        // Runs in both branches, so the native side always receives the merged result.
        ConfDataContainer.getInstance().ApplyAudioParam(this.curAudioParam);
    }

    /**
     * 返回当前模型下的音频配置参数
     *
     * @return 当前音频参数
     */
    public AudioParam getCurAudioParam() {
        return curAudioParam;
    }

    void setMeetingRoomConfState(MeetingRoomConfState meetingRoomConfState) {
        this.meetingRoomConfState = meetingRoomConfState;
    }

    /**
     * 广播用户音频
     * 注意：
     * <p/>
     * 没有音频权限的用户，广播、切换将会被忽略
     * 本地用户无权控制远端用户时，对远端用户的操作将被忽略
     *
     * @param userInfo
     */
    public boolean broadcastAudio(BaseUser userInfo) {
        // The local and remote paths have different rules; both return false when the request is
        // ignored.
        if (userInfo.isLocalUser()) {
            return broadcastLocalUserAudio(userInfo);
        } else {
            return broadcastRemoteUserAudio(userInfo);
        }
    }

    /**
     * 本地用户的音频操作
     * <p/>
     * 注意：广播、切换、停止 将会在本方法内产生
     *
     * @param userInfo 本地用户信息
     * @return return true if 操作有效，false if 操作无效
     */
    private boolean broadcastLocalUserAudio(BaseUser userInfo) {
        if (!userInfo.checkAudioPermission()) {
            LogUtil.w(TAG, "local user is listener do not have right, user = " + userInfo.getNickName());
            return false;
        }

        // An attender with no speech state sends a request (wait); in any other speech state,
        // whether waiting or speaking, an attender stops. Non-attenders switch directly between
        // stopped and speaking.
        if (userInfo.isAttender()) {

            // 本地用户是普通成员时，处理各种状态
            if (userInfo.isSpeechNone()) {
                startAudioBroadcastWait(userInfo);
            } else {
                stopAudioBroadcastNone(userInfo);
            }

        } else {
            // 本地用户是讲师|主席时，切换状态
            switchAudioWithAudioDone(userInfo);
        }

        return true;
    }

    /**
     * 远端用户的音频操作
     *
     * @param userInfo 远端用户信息
     * @return return true if 操作有效，false if 操作无效
     */
    private boolean broadcastRemoteUserAudio(BaseUser userInfo) {
        if (!userInfo.checkAudioPermission()) {
            LogUtil.w(TAG, "remote user is listener do not have right, user = " + userInfo.getNickName());
            return false;
        }

        // Acting on a remote user also requires the local user to have remote-control permission.
        BaseUser local = UserModel.getInstance().getLocalUser();
        if (!local.checkControlRemotePermission()) {
            return false;
        }

        switchAudioWithAudioDone(userInfo);
        return true;
    }

    /**
     * 停止/开始音频广播
     *
     * @param userInfo
     */
    private void switchAudioWithAudioDone(BaseUser userInfo) {
        // 已启用音频，则停止其音频广播，否则开始音频广播
        if (userInfo.isSpeechDone()) {
            // Speaking users are stopped, and all other states go straight to speaking, with no
            // wait step.
            stopAudioBroadcastNone(userInfo);
        } else {
            startAudioBroadcastDone(userInfo);
        }
    }

    public void stopLocalUserAudioBroadcast() {
        BaseUser localUser = UserModel.getInstance().getLocalUser();
        // Sends no stop when the local user is already in the none state.
        if (!localUser.isSpeechNone()) {
            stopAudioBroadcastNone(localUser);
        }
    }

    public void startLocalUserAudioBroadcast() {
        BaseUser localUser = UserModel.getInstance().getLocalUser();
        // Only a request (wait) is sent here, and only when the local user has audio permission.
        if (localUser.checkAudioPermission()) {

            Log.i(TAG, "Broadcast localUser wait");
            startAudioBroadcastWait(localUser);
        }
    }

    /**
     * 停止音频广播
     *
     * @param userInfo
     */
    private void stopAudioBroadcastNone(BaseUser userInfo) {
        // All three helpers send the same call with a second argument of 0 and differ only in the
        // last byte: 0 for stop, 1 for the wait/request, 2 for started.
        meetingRoomConfState.UserAudioState(userInfo.getUserID(), (byte) 0, (byte) 0);
    }

    /**
     * 申请音频广播
     *
     * @param userInfo
     */
    private void startAudioBroadcastWait(BaseUser userInfo) {
        meetingRoomConfState.UserAudioState(userInfo.getUserID(), (byte) 0, (byte) 1);
    }

    /**
     * 开始音频广播
     *
     * @param userInfo
     */
    private void startAudioBroadcastDone(BaseUser userInfo) {
        meetingRoomConfState.UserAudioState(userInfo.getUserID(), (byte) 0, (byte) 2);
    }

}
