/*
 * Handles meeting audio around phone calls. Each PHONE_STATE_CHANGED event is compared with the
 * telephony call state. When a call goes off-hook, the music stream is muted and local audio
 * broadcasting is stopped. When the call ends, the volume is restored and the microphone is
 * reopened if it was in use before the call. If the session has not reconnected by the time the
 * call ends, reopening waits until the connection listener sees RECONNECTED. onDestroy removes the
 * listener, the EventBus subscription and any pending timeout.
 */
package com.drabefen.fastmeetingcloud.model;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.NetUtils;
import com.drabefen.manager.model.AudioModel;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.model.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 处理来电和来电结束后的音频逻辑
 */
public class CallReconnectModel {

    /**
     * CALLING is set when a call starts. After the call ends, the state records whether audio was
     * already handled (AUDIO_RECOVERED) or still waits for a reconnect (NO_RECOVER_AUDIO).
     * CALL_NONE is only the initial state.
     */
    enum CallAudioState {
        CALL_NONE,
        CALLING,
        CALL_DONE_NO_RECOVER_AUDIO,
        CALL_DONE_AUDIO_RECOVERED
    }

    private static final String TAG = "CallReconnectModel";
    private CallAudioState callAudioState = CallAudioState.CALL_NONE;
    private boolean isNeedRecoverAudio = true;
    private boolean isLastSpeechNone = true;
    /**
     * Marks that no volume has been saved yet, so a restore before any mute does nothing.
     */
    private static final int DEFAULT_INVALID_VOLUME = -100;
    private int lastMusicVolume = DEFAULT_INVALID_VOLUME;
    /**
     * 300 * 1000 ms is five minutes. On Wi-Fi, a call that lasts longer than this turns off audio
     * recovery.
     */
    private static final int WIFI_TIME_OUT = 300 * 1000;
    private Handler handler = new Handler();

    private RoomConnectStateListener listener;
    private MeetingModel meetingModel;
    private AudioModel audioModel;

    public CallReconnectModel() {
        listener = new RoomConnectStateListener();
        meetingModel = MeetingModel.getInstance();
        audioModel = AudioModel.getInstance();
        EventBus.getDefault().register(this);
        meetingModel.addConnectStateListener(listener);
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onPhoneCallStateChangedEvent(BaseDto dto) {
        if (dto.getType() != BaseDto.PHONE_STATE_CHANGED) {
            return;
        }

        onPhoneStateChanged();
    }

    private void onPhoneStateChanged() {

        // The stored state filters repeated events. A second off-hook event while already CALLING,
        // or an idle event when no call is being tracked, does nothing.
        if (isCalling() && !isCallStateCalling()) {
            onPhoneCalling();
        } else if (!isCalling() && isCallStateCalling()) {
            LogUtil.i(TAG, "onPhoneCallFinished() called by onPhoneStateChanged()");
            onPhoneCallFinished();
        }
    }

    private boolean isCallStateCalling() {
        return callAudioState == CallAudioState.CALLING;
    }

    private boolean isCalling() {

        final TelephonyManager tm = (TelephonyManager) HstApplication.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Without a telephony service the state stays idle. Ringing also counts as not calling;
        // only off-hook starts the call handling.
        int state = TelephonyManager.CALL_STATE_IDLE;
        if (tm != null) {
            state = tm.getCallState();
        }

        return state == TelephonyManager.CALL_STATE_OFFHOOK;
    }

    private void onPhoneCalling() {
        // 重置多次来电和监听二次接入会议不处理的情况
        callAudioState = CallAudioState.CALLING;
        // Each new call allows recovery again and records whether the microphone was off before
        // the call.
        isNeedRecoverAudio = true;
        // 存储电话状态切换前的本地用户麦克风状态，在电话结束后，在根据其进行恢复
        isLastSpeechNone = UserModel.getInstance().getLocalUser().isSpeechNone();
        // 静音
        switchMusicVolumeMute(true);
        // 有网时停止广播本地音频
        dealAudioDisable();
        // The timeout is armed only on Wi-Fi. When it fires, a later recovery will not reopen the
        // microphone.
        if (NetUtils.isWifiNetwork()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isNeedRecoverAudio = false;
                }
            }, WIFI_TIME_OUT);
        }
    }

    private void onPhoneCallFinished() {
        // Cancels the pending Wi-Fi timeout, so a call that ends in time keeps recovery allowed.
        handler.removeCallbacksAndMessages(null);
        switchMusicVolumeMute(false);
        // If the session already reconnected during the call, audio is handled at once. Otherwise
        // the state waits for the listener to see RECONNECTED.
        if (meetingModel.getConnectState() == MeetingModel.SessionState.RECONNECTED) {
            // 服务器已经掉线重连，音频可能在服务器断开中被去掉，需要尝试开启
            dealAudioRecover();
            return;
        }
        callAudioState = CallAudioState.CALL_DONE_NO_RECOVER_AUDIO;
    }

    /**
     * 判断是否有网，有网的情况下停止广播音频
     *
     */
    private void dealAudioDisable() {
        // 网络未断开，可以向服务器发送停止广播音频数据
        if (NetUtils.isNetworkAvailable()) {
            LogUtil.i(TAG, "net is connected, could disable audio ");
            audioModel.stopLocalUserAudioBroadcast();
        }
    }

    /**
     * 电话结束后开启本地用户音频
     *
     */
    private void dealAudioRecover() {

        // Example: the microphone was on before the call (isLastSpeechNone false) and the call
        // ended within the Wi-Fi timeout, so broadcasting restarts. If either flag is false
        // nothing is started, but the state still becomes AUDIO_RECOVERED, so later reconnects do
        // not retry.
        if (shouldOpenLocalUserAudio()) {
            audioModel.startLocalUserAudioBroadcast();
        }
        // 已经处理过了琐碎判断，需要重置标志
        isNeedRecoverAudio = false;
        callAudioState = CallAudioState.CALL_DONE_AUDIO_RECOVERED;
    }


    /**
     * 电话挂断后，根据电话接入前本地用户麦克风状态，判断是否拉起麦克风
     *
     * @return 是否拉起麦克风
     */
    private boolean shouldOpenLocalUserAudio() {
        return !isLastSpeechNone && isNeedRecoverAudio;
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        meetingModel.removeConnectStateListener(listener);
        EventBus.getDefault().unregister(this);
    }


    private void switchMusicVolumeMute(boolean isMute) {
        final AudioManager audioManager = (AudioManager) HstApplication.getContext()
                .getSystemService(Context.AUDIO_SERVICE);

        if (isMute) {
            // 存储之前的音量
            lastMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // A stream already at zero is not touched. Restoring also skips zero, so such a stream
            // stays silent.
            if (lastMusicVolume != 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager
                        .FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
        } else {
            // 恢复之前的音量
            if (lastMusicVolume == DEFAULT_INVALID_VOLUME || lastMusicVolume == 0) {
                return;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastMusicVolume,
                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
    }

    private class RoomConnectStateListener extends MeetingModel.SimpleConnectStateListener {

        @Override
        public void onSessionStateChanged(MeetingModel.SessionState state, long msTimeStamp) {

            if (!shouldRecoverAudio(state)) {
                return;
            }

            dealAudioRecover();
        }

        /**
         * Recovery through the listener runs at most once per call, because dealAudioRecover moves
         * the state to AUDIO_RECOVERED and later RECONNECTED events then fall through.
         */
        private boolean shouldRecoverAudio(MeetingModel.SessionState state) {
            // 服务器已经断开过，且麦克风尚未恢复
            return callAudioState ==  CallAudioState.CALL_DONE_NO_RECOVER_AUDIO &&
                    state == MeetingModel.SessionState.RECONNECTED;
        }

    }
}
