/*
 * Wraps the two-step signing flow on CaseDetailRepository. A screen first asks whether a case
 * needs signing, reading the answer from getIfNeedSignResult, then signs it and reads
 * getSignCaseResult.
 */
package com.caldedex.android.daliandong.functions.cases.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.caldedex.android.daliandong.functions.base.LoadingViewModel;
import com.caldedex.android.daliandong.repository.CaseDetailRepository;

public class SignCaseViewModel extends LoadingViewModel{

    private CaseDetailRepository caseDetailRepository = new CaseDetailRepository(LOADING_STATUS);

    /**
     * Takes the case id plus the process id and begin node from a workflow link.
     */
    public void checkIfNeedSign(String caseId,String processId,String begin) {
        caseDetailRepository.checkIfNeedSign(caseId, processId, begin);
    }

    public MutableLiveData<Boolean> getIfNeedSignResult() {
        return caseDetailRepository.getIfNeedSignResult();
    }

    public void signCase(String caseId) {
        caseDetailRepository.signCase(caseId);
    }

    public MutableLiveData<Boolean> getSignCaseResult() {
        return caseDetailRepository.getSignCaseLiveData();
    }
}
