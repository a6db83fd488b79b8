package com.caldedex.android.daliandong.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread. One worker thread, so tasks run one after another in the order
 * they were handed in (UserCenter and PatrolRepository write the same preferences from here).
 */
public final class ScheduleHelper {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private static class Holder {
        private static final ScheduleHelper INSTANCE = new ScheduleHelper();
    }

    private ScheduleHelper() {
    }

    public static ScheduleHelper getInstance() {
        return Holder.INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
