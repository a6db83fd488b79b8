/*
 * START_STICKY asks Android to restart the service after it is killed. onBind returns null, so the
 * service can be started but not bound.
 */
package com.velterio.zhsq.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台常驻服务：小米、华为以外的手机上由首页启动，让推送在后台保持接收
 */
public class BackGroundService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
