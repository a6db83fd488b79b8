package com.caldedex.android.daliandong.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定位帮助类
 * The location source is the device: fixes (latitude, longitude) are fed in through deliver(), and
 * failures through deliverFailure(), by whatever stands for the device (a test or the start
 * command). Both reach the listeners on the main thread.
 * Registered listeners get fixes only between start() and stop(); a startOnce() listener gets the
 * next fix or failure once and is then removed.
 */
public class LocationHelper {

    private static final LocationHelper INSTANCE = new LocationHelper();

    private final List<LocationListener> listeners = new CopyOnWriteArrayList<>();
    private final List<LocationListener> onceListeners = new CopyOnWriteArrayList<>();
    private volatile boolean started;

    public static LocationHelper get() {
        return INSTANCE;
    }

    // 单次定位
    public void startOnce(LocationListener listener) {
        onceListeners.add(listener);
    }

    public void registerLocationListener(LocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterLocationListener(LocationListener listener) {
        listeners.remove(listener);
    }

    // 开始连续定位
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /**
     * A fix from the device.
     */
    public void deliver(double latitude, double longitude) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (LocationListener l : takeOnceListeners()) {
                l.onLocationSucceed(latitude, longitude);
            }
            if (started) {
                for (LocationListener l : listeners) {
                    l.onLocationSucceed(latitude, longitude);
                }
            }
        });
    }

    /**
     * A failed fix from the device (12 = no location permission).
     */
    public void deliverFailure(int errorCode) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (LocationListener l : takeOnceListeners()) {
                l.onLocationFailed(errorCode);
            }
            if (started) {
                for (LocationListener l : listeners) {
                    l.onLocationFailed(errorCode);
                }
            }
        });
    }

    private List<LocationListener> takeOnceListeners() {
        List<LocationListener> once = new ArrayList<>(onceListeners);
        onceListeners.removeAll(once);
        return once;
    }

    public interface LocationListener {
        void onLocationSucceed(double latitude, double longitude);

        void onLocationFailed(int errorCode);
    }
}
