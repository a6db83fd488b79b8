/*
 * Turns connectivity broadcasts into an EventBus event holding the network type; other broadcast
 * actions are ignored.
 */
package com.drabefen.fastmeetingcloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.util.NetUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络变化广播：把当前网络类型(NetUtils.NetType)作为 104 事件发出
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // The network type is read here, so subscribers see the type as of this broadcast, not
            // as of when they handle it.
            EventBus.getDefault().post(new BaseDto(BaseDto.NETWORK_CHANGED, NetUtils.getNetType()));
        }
    }
}
