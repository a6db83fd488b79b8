/*
 * Enters the foreground and leaves it within one onStartCommand, then stops itself;
 * START_NOT_STICKY keeps the system from recreating it after it is killed.
 */
package com.drabefen.fastmeetingcloud.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 与 FSLiveService 使用同一个通知 id 进入前台后马上停止，前台通知随之移除
 */
public class FakeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(FSLiveService.NOTIFICATION_ID, new Notification());
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }
}
