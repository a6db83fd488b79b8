/*
 * Connects the profile activity to UserRepository. Getters expose the repository's result holders
 * for observation, and action methods forward requests to it. For avatar upload, the loading state
 * is signalled at once, then the file is Base64-encoded and sent as a JPEG data URI inside a task
 * given to ScheduleHelper.
 */
package com.caldedex.android.daliandong.functions.mine.profile;

import android.arch.lifecycle.ViewModel;
import android.graphics.Bitmap;

import com.caldedex.android.daliandong.network.vo.BaseResponseBean;
import com.caldedex.android.daliandong.network.vo.StatusData;
import com.caldedex.android.daliandong.repository.UserRepository;
import com.caldedex.android.daliandong.utils.Base64Util;
import com.caldedex.android.daliandong.utils.ScheduleHelper;

import java.io.File;

public class MineProfileViewModel extends ViewModel {
    /**
     * Each view model owns one repository, so every getter returns that same repository's result
     * holder.
     */
    UserRepository repository = new UserRepository();

    public StatusData<BaseResponseBean> getSaveUserProfileResult() {
        return repository.getSaveUserProfileResult();
    }

    public void saveUserProfile(String name, String duty, String telephone, String mobilephone, String address,
                                String idcard, String deviceNumber, String devicephone, String simNumber) {
        repository.saveUserProfile(name, duty, telephone, mobilephone, address, idcard, deviceNumber, devicephone, simNumber);
    }

    public StatusData<Bitmap> getUserAvatarResult() {
        return repository.getUserAvatarResult();
    }

    public void requestUserAvatar() {
        repository.requestUserAvatar();
    }

    public StatusData<BaseResponseBean> getUploadUserAvatarResult() {
        return repository.getUploadUserAvatarResult();
    }

    public void uploadUserAvatar(File file) {
        // Loading is signalled before the task is scheduled, so observers see it without waiting
        // for encoding.
        getUploadUserAvatarResult().notifyLoading();

        ScheduleHelper.getInstance().execute(() -> {
            // The file is read and encoded inside the scheduled task rather than in this call. The
            // encoded text gets a data-URI JPEG prefix before it is sent.
            String newFileBase64String = Base64Util.fileToBase64(file.getAbsolutePath());
            repository.uploadUserAvatar("data:image/jpeg;base64," + newFileBase64String);
        });
    }
}
