/*
 * Base activity for screens that must close when a meeting is entered from a link. It registers a
 * receiver for the enter-meeting broadcast in onCreate, unregisters it in onDestroy, and finishes
 * the subclass instance when that broadcast arrives. Subclasses must call super.onCreate and
 * super.onDestroy to keep the register and unregister calls paired.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.drabefen.fastmeetingcloud.util.LogUtil;

/**
 * 当从外部链接接进时，注销该页面。
 */

public abstract class LinkEnterFinishActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(linkEnterRoomReceiver, new IntentFilter("BROADCAST_INTENT_ENTER_MEETING"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(linkEnterRoomReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver linkEnterRoomReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter admits only this action.
            if (intent.getAction().equals("BROADCAST_INTENT_ENTER_MEETING")){
                LogUtil.i(LinkEnterFinishActivity.this.getClass().getSimpleName(), "receive the link start meeting, so quit out the old meeting");
                LinkEnterFinishActivity.this.finish();
            }
        }
    };

}
