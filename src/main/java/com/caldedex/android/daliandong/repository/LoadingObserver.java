/*
 * Base for the repositories' request observers: subclasses supply only onNext, and the caller's
 * shared MutableLiveData flag goes false when a request ends either way. Because it calls
 * setValue, its callbacks must arrive on the main thread, which the repositories arrange with
 * observeOn.
 */
package com.caldedex.android.daliandong.repository;

import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 请求观察者：请求结束（完成或失败）时关闭 loading，失败时记下 failText 和原因；onNext 由各请求实现。
 * 用于 Single 时 onSuccess 即 onNext 再 onComplete
 */
abstract class LoadingObserver<T> implements Observer<T>, SingleObserver<T> {

    private final String tag;
    private final String failText;
    private final MutableLiveData<Boolean> loadingStatus;

    LoadingObserver(String tag, String failText, MutableLiveData<Boolean> loadingStatus) {
        this.tag = tag;
        this.failText = failText;
        this.loadingStatus = loadingStatus;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(T t) {
        // Calls onNext before onComplete, so the value is published before the loading flag drops.
        onNext(t);
        onComplete();
    }

    @Override
    public void onError(Throwable e) {
        Log.e(tag, failText + e.getMessage());
        loadingStatus.setValue(false);
    }

    @Override
    public void onComplete() {
        loadingStatus.setValue(false);
    }
}
