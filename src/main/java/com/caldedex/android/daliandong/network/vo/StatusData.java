/*
 * Tracks one operation's status, data and message, and publishes the same object through its
 * MutableLiveData on every change. Each notify method sets the fields first and then calls
 * postValue, which can be called from any thread and delivers on the main thread. If several posts
 * happen before delivery, observers receive only the last one.
 */
package com.caldedex.android.daliandong.network.vo;

import android.arch.lifecycle.MutableLiveData;

public class StatusData<T> {
    public enum Status {LOADING, PROCESS, SUCCESS, ERROR, NONE}

    private T data;
    private String message;
    private MutableLiveData<StatusData<T>> liveData = new MutableLiveData<>();
    private Status status = Status.NONE;

    public void notifyLoading() {
        status = Status.LOADING;
        liveData.postValue(this);
    }

    public void notifyProcess() {
        status = Status.PROCESS;
        liveData.postValue(this);
    }

    public void notifySuccess(T t) {
        notifySuccess(t, null);
    }

    public void notifySuccess(T t, String message) {
        this.status = Status.SUCCESS;
        this.data = t;
        this.message = message;
        liveData.postValue(this);
    }

    /**
     * Leaves data as it was, so after an earlier success getData still returns the old value while
     * the status is ERROR.
     */
    public void notifyError(String message) {
        this.status = Status.ERROR;
        this.message = message;
        liveData.postValue(this);
    }


    public MutableLiveData<StatusData<T>> getLiveData() {
        return liveData;
    }

    public Status getStatus() {
        return status;
    }


    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return status == Status.SUCCESS;
    }

}
