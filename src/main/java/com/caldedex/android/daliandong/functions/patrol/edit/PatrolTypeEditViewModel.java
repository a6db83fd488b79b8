/*
 * Forwards to a PatrolRepository it creates itself. getPatrolTypeEditResult returns the
 * repository's StatusData, and editPatrolType hands over the point id with one flag per check
 * cycle.
 */
package com.caldedex.android.daliandong.functions.patrol.edit;

import android.arch.lifecycle.ViewModel;

import com.caldedex.android.daliandong.network.vo.BaseResponseBeanNew;
import com.caldedex.android.daliandong.network.vo.StatusData;
import com.caldedex.android.daliandong.repository.PatrolRepository;

/**
 * Pass-through to PatrolRepository: editing the check cycles of one patrol point. The result
 * arrives through getPatrolTypeEditResult.
 */
public class PatrolTypeEditViewModel extends ViewModel {
    private PatrolRepository repository = new PatrolRepository();

    public StatusData<BaseResponseBeanNew> getPatrolTypeEditResult() {
        return repository.getPatrolTypeEditResult();
    }

    /**
     * The six flags go through in this exact order, day through year; swapping two arguments sends
     * the wrong cycle.
     */
    public void editPatrolType(String id, boolean day, boolean week, boolean month,
                               boolean season, boolean halfYear, boolean year) {
        repository.editPatrolType(id, day, week, month, season, halfYear, year);
    }
}
