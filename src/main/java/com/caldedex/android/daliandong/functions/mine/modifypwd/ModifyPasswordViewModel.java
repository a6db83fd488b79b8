/*
 * Forwards password-change requests to a UserRepository and exposes that repository's result
 * object for the screen to observe.
 */
package com.caldedex.android.daliandong.functions.mine.modifypwd;

import android.arch.lifecycle.ViewModel;

import com.caldedex.android.daliandong.network.vo.BaseResponseBean;
import com.caldedex.android.daliandong.network.vo.StatusData;
import com.caldedex.android.daliandong.repository.UserRepository;

public class ModifyPasswordViewModel extends ViewModel {

    /**
     * Each view model creates its own repository, so the observed result lasts as long as this
     * view model does.
     */
    UserRepository repository = new UserRepository();

    public StatusData<BaseResponseBean> getModifyPasswordResult() {
        return repository.getModifyPasswordResult();
    }

    public void modifyPassword(String oldPassword, String password) {
        repository.modifyPassword(oldPassword, password);
    }
}
