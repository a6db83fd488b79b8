/*
 * Keeps the given loading-status LiveData, cast to MutableLiveData of Boolean, and declares no
 * methods that use it.
 */
package com.caldedex.android.daliandong.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

public class ReportEditRepository {

    private MutableLiveData<Boolean> loadingLiveData;

    public ReportEditRepository(LiveData loadingStatus) {
        loadingLiveData = (MutableLiveData<Boolean>) loadingStatus;
    }
}
