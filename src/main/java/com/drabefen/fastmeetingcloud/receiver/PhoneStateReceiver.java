/*
 * Forwards phone-state broadcasts as an EventBus event with no payload and ignores other actions.
 */
package com.drabefen.fastmeetingcloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;

import org.greenrobot.eventbus.EventBus;

/**
 * 电话状态广播：发出 106 事件，由 CallReconnectModel 读取当前通话状态
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            // The event carries no call state, so subscribers must query the telephony state
            // themselves.
            EventBus.getDefault().post(new BaseDto(BaseDto.PHONE_STATE_CHANGED));
        }
    }
}
