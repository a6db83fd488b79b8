/*
 * Stand-in for the gallery picker (com.yancy.gallerypick.config.GalleryPick, gallerypick 1.x, not
 * served). Picking an image is a device action (camera or gallery UI), so the picks come from a
 * queue that a test or the start command fills with real image file paths through deliver(...).
 * open() then behaves as the picker does towards the app: onStart, later onSuccess with the next
 * queued pick (or onCancel when nothing is queued), then onFinish, on the main thread.
 */
package com.yancy.gallerypick.config;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GalleryPick {

    private static final GalleryPick INSTANCE = new GalleryPick();

    /** One entry per future open(): the file paths that pick returns. */
    private static final Queue<List<String>> NEXT_PICKS = new ConcurrentLinkedQueue<>();

    private GalleryConfig galleryConfig;

    public static GalleryPick getInstance() {
        return INSTANCE;
    }

    public GalleryPick setGalleryConfig(GalleryConfig galleryConfig) {
        this.galleryConfig = galleryConfig;
        return this;
    }

    /**
     * Queues the result of the next open(): the user "picks" these image files.
     */
    public GalleryPick deliver(String... paths) {
        NEXT_PICKS.add(new ArrayList<>(Arrays.asList(paths)));
        return this;
    }

    public void open(Activity activity) {
        final IHandlerCallBack callBack = galleryConfig.getIHandlerCallBack();
        final boolean multiSelect = galleryConfig.isMultiSelect();
        callBack.onStart();
        final List<String> pick = NEXT_PICKS.poll();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (pick == null || pick.isEmpty()) {
                callBack.onCancel();
            } else {
                // Single-select returns one image only.
                callBack.onSuccess(multiSelect ? pick : new ArrayList<>(pick.subList(0, 1)));
            }
            callBack.onFinish();
        });
    }
}
