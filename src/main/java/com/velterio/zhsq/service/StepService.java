/*
 * A started service with no work of its own, which refuses binding.
 */
package com.velterio.zhsq.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 计步服务
 */
public class StepService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
