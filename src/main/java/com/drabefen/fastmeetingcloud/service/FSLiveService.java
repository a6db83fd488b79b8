/*
 * Runs as a foreground service with an empty Notification under NOTIFICATION_ID. START_STICKY asks
 * the system to restart it after it is killed; it refuses binding and removes the notification
 * when destroyed.
 */
package com.drabefen.fastmeetingcloud.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 保活服务(API 18-23)：以前台服务运行；FakeService 用同一个通知 id 前台后立即退出，把通知移除
 */
public class FSLiveService extends Service {

    /**
     * Shared with FakeService; both must use the same id.
     */
    public static final int NOTIFICATION_ID = 1001;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, new Notification());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }
}
