package com.caldedex.android.daliandong.repository;

import android.arch.lifecycle.MutableLiveData;

/**
 * Publishes true for status "success", false for any other reply or a failed request.
 */
class ResultObserver<T> extends LoadingObserver<T> {

    /**
     * Reads the status of a reply.
     */
    interface Status<T> {
        String of(T reply);
    }

    private final MutableLiveData<Boolean> target;
    private final Status<T> status;

    ResultObserver(String tag, MutableLiveData<Boolean> loadingStatus, MutableLiveData<Boolean> target, Status<T> status) {
        super(tag, " onError : ", loadingStatus);
        this.target = target;
        this.status = status;
    }

    @Override
    public void onNext(T reply) {
        target.setValue("success".equals(status.of(reply)));
    }

    @Override
    public void onError(Throwable e) {
        target.setValue(false);
        super.onError(e);
    }
}
