/*
 * Passes every call to one PatrolRepository that the ViewModel creates and holds. The repository's
 * StatusData streams and its distance and completion state therefore stay alive as long as this
 * ViewModel. The fragment observes the items and finish-result streams and calls the other methods
 * as commands.
 */
package com.caldedex.android.daliandong.functions.patrol.record;

import android.arch.lifecycle.ViewModel;

import com.caldedex.android.daliandong.network.vo.BaseResponseBean;
import com.caldedex.android.daliandong.network.vo.BaseResponseBeanNew;
import com.caldedex.android.daliandong.network.vo.PatrolItemBean;
import com.caldedex.android.daliandong.network.vo.PatrolItemTypeHolder;
import com.caldedex.android.daliandong.network.vo.StatusData;
import com.caldedex.android.daliandong.repository.PatrolRepository;

import java.util.List;

public class PatrolRecordItemsViewModel extends ViewModel {

    /**
     * Created once per ViewModel instance and kept with it.
     */
    PatrolRepository repository = new PatrolRepository();

    public StatusData<List<PatrolItemBean.Pager.Result>> getPatrolItems() {
        return repository.getPatrolItems();
    }

    public void refreshPatrolItems() {
        repository.refreshPatrolItems();
    }

    public StatusData<BaseResponseBeanNew> getPatrolCompleteResult() {
        return repository.getPatrolCompleteResult();
    }

    public void setPatrolComplete(String itemId, String patrolId) {
        repository.setPatrolComplete(itemId, patrolId);
    }

    /**
     * Called by the fragment's distance check from the background executor.
     */
    public void recordInspectorItemComplete(PatrolItemTypeHolder item) {
        repository.recordInspectorItemComplete(item);
    }

    public void clearCompletedInspectorItem() {
        repository.clearCompletedInspectorItem();
    }

    public StatusData<BaseResponseBean> getFinishInspectorResult() {
        return repository.getFinishInspectorResult();
    }

    /**
     * The coordinates are passed along next to the prepared report, whose datas list was filled
     * beforehand.
     */
    public void finishInspector(PatrolRepository.FinishInspectorData finishInspectorData, double longitude, double latitude) {
        repository.finishInspector(finishInspectorData, longitude, latitude);
    }

    /**
     * Called on the background executor once for each location fix.
     */
    public void refreshInspectorDistance(double longitude, double latitude) {
        repository.refreshInspectorDistance(longitude, latitude);
    }

    /**
     * Used after a finish or a cancel so that the next patrol starts counting from zero.
     */
    public void resetInspectorDistance() {
        repository.resetInspectorDistance();
    }
}
