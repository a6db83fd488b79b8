/*
 * Thin layer between the patrol add screen and a PatrolRepository that this view model creates and
 * owns. Two methods start work in the repository, and two return the StatusData results the screen
 * observes.
 */
package com.caldedex.android.daliandong.functions.patrol.add;

import android.arch.lifecycle.ViewModel;

import com.caldedex.android.daliandong.network.vo.BaseResponseBean;
import com.caldedex.android.daliandong.network.vo.PatrolIdItem;
import com.caldedex.android.daliandong.network.vo.StatusData;
import com.caldedex.android.daliandong.repository.PatrolRepository;

import java.util.List;

public class PatrolAddViewModel extends ViewModel {
    private PatrolRepository repository = new PatrolRepository();

    public StatusData<BaseResponseBean> getPatrolAddResult() {
        return repository.getPatrolAddResult();
    }

    public void addPatrol(String xmbm, double longitude, double latitude, String mapLevel, String business) {
        // Arguments pass through unchanged, with longitude before latitude.
        repository.addPatrol(xmbm, longitude, latitude, mapLevel, business);
    }

    public StatusData<List<PatrolIdItem>> getPatrolIdsResult() {
        return repository.getPatrolIdsResult();
    }

    public void getPatrolIdList() {
        repository.getPatrolIdList();
    }


}
