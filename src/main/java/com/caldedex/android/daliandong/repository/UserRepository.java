/*
 * Runs the user-profile requests against ApiServiceNew and reports each one through its own
 * StatusData, which goes from loading to success or error. Most requests are subscribed on the io
 * scheduler and observed on the main thread; the avatar download is the exception. Identity values
 * such as the id, user id and department id are read from UserCenter each time a request is made.
 * The methods therefore need a stored user, while the constructor reads nothing from UserCenter.
 * The nested ResultObserver maps a BaseResponseBean to success only for status "success" and
 * passes the server message along.
 */
package com.caldedex.android.daliandong.repository;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.caldedex.android.daliandong.network.RxRequestHelper;
import com.caldedex.android.daliandong.network.service.ApiServiceNew;
import com.caldedex.android.daliandong.network.vo.BaseResponseBean;
import com.caldedex.android.daliandong.network.vo.StatusData;
import com.caldedex.android.daliandong.network.vo.UserInfo;
import com.caldedex.android.daliandong.utils.UserCenter;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * 用户资料相关请求（cis 服务）。
 * UserCenter builds one of these in its own constructor, so nothing here may touch
 * UserCenter.get() before a request is made.
 */
public class UserRepository {

    /**
     * Each StatusData is created once in the constructor and handed out by its getter, so an
     * observer attached once keeps receiving the results of repeated requests.
     */
    private ApiServiceNew apiServiceNew;
    private StatusData<UserInfo.Refreshed> userInfoRefreshResult;// 刷新用户信息
    private StatusData<BaseResponseBean> modifyPasswordResult;// 修改密码
    private StatusData<BaseResponseBean> saveUserProfileResult;// 保存个人信息
    private StatusData<Bitmap> userAvatarResult;// 头像
    private StatusData<BaseResponseBean> uploadUserAvatarResult;// 上传头像

    public UserRepository() {
        userInfoRefreshResult = new StatusData<>();
        modifyPasswordResult = new StatusData<>();
        saveUserProfileResult = new StatusData<>();
        userAvatarResult = new StatusData<>();
        uploadUserAvatarResult = new StatusData<>();
        apiServiceNew = RxRequestHelper.getInstance().getRxWebServiceNew();
    }

    public StatusData<UserInfo.Refreshed> getUserInfoRefreshResult() {
        return userInfoRefreshResult;
    }

    // 刷新用户信息
    public void refreshUserInfo() {
        userInfoRefreshResult.notifyLoading();
        apiServiceNew.refreshUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<UserInfo.Refreshed>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(UserInfo.Refreshed refreshed) {
                        // A null reply, or one without item, is reported as an error with a fixed
                        // message rather than as a success with empty data.
                        if (null != refreshed && null != refreshed.item) {
                            // Saved before success is published, so whoever reacts to it (the
                            // login page opens the main page) already finds it in UserCenter.
                            UserCenter.get().saveRefreshedUserInfo(refreshed);
                            userInfoRefreshResult.notifySuccess(refreshed);
                        } else {
                            userInfoRefreshResult.notifyError("refreshUserInfo fail");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Throwable.getMessage may be null, so observers can receive an error
                        // without text.
                        userInfoRefreshResult.notifyError(e.getMessage());
                    }
                });
    }

    public StatusData<BaseResponseBean> getModifyPasswordResult() {
        return modifyPasswordResult;
    }

    // 修改密码
    public void modifyPassword(String oldPassword, String newPassword) {
        modifyPasswordResult.notifyLoading();
        // The user id is taken from UserCenter at call time, not when the repository was built.
        apiServiceNew.modifyPassword(UserCenter.get().getId(), oldPassword, newPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(modifyPasswordResult, "modifyPassword fail"));
    }

    public StatusData<BaseResponseBean> getSaveUserProfileResult() {
        return saveUserProfileResult;
    }

    // 保存个人信息
    public void saveUserProfile(String name, String duty, String telephone, String mobilephone, String address,
                                String idcard, String deviceNumber, String devicephone, String simNumber) {
        saveUserProfileResult.notifyLoading();
        // Precondition: UserCenter must hold a user. Its id, user id and department id are sent
        // along with the edited fields, so only the fields given here change.
        UserInfo.UserinfoBean user = UserCenter.get().getUserInfo();
        apiServiceNew.saveUserProfile(
                user.getId(),
                user.getUserId(),
                name,
                user.getDepartmentId(),
                duty,
                telephone,
                mobilephone,
                address,
                idcard,
                deviceNumber,
                devicephone,
                simNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(saveUserProfileResult, "saveUserProfile fail"));
    }

    public StatusData<Bitmap> getUserAvatarResult() {
        return userAvatarResult;
    }

    // 获取头像
    public void requestUserAvatar() {
        userAvatarResult.notifyLoading();
        // No observeOn: the image is decoded on the io thread, and StatusData posts to the main
        // thread itself.
        apiServiceNew.getUserAvatar(avatarFileName())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(ResponseBody body) {
                        // A body that is no image decodes to null; the page then keeps its
                        // current avatar.
                        try (ResponseBody b = body) {
                            // The try-with-resources block closes the body once decoding returns,
                            // releasing the response.
                            userAvatarResult.notifySuccess(BitmapFactory.decodeStream(b.byteStream()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        userAvatarResult.notifyError(e.getMessage());
                    }
                });
    }

    public StatusData<BaseResponseBean> getUploadUserAvatarResult() {
        return uploadUserAvatarResult;
    }

    /**
     * 上传头像. The caller has already set the result to loading.
     *
     * @param base64 data URI of the picture ("data:image/jpeg;base64,...")
     */
    public void uploadUserAvatar(String base64) {
        // Unlike the other requests, this method never calls notifyLoading; observers stay on
        // whatever state the caller last set.
        apiServiceNew.uploadUserAvatar(avatarFileName(), base64)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(uploadUserAvatarResult, "uploadUserAvatar fail"));
    }

    /**
     * The avatar is stored on the server under the user's id.
     */
    private String avatarFileName() {
        // Download and upload both use this name, so a successful upload is what the next
        // requestUserAvatar fetches.
        return UserCenter.get().getUserId();
    }

    /**
     * Success only for status "success"; the server message goes along either way.
     */
    private static class ResultObserver implements SingleObserver<BaseResponseBean> {

        /**
         * Despite its name, this class is unrelated to the package-level ResultObserver: it
         * implements SingleObserver and reports to a StatusData rather than to a Boolean LiveData.
         */
        private final StatusData<BaseResponseBean> result;
        private final String failMessage;

        ResultObserver(StatusData<BaseResponseBean> result, String failMessage) {
            this.result = result;
            this.failMessage = failMessage;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onSuccess(BaseResponseBean bp) {
            // Example: status "fail" with the message "wrong password" gives an error carrying
            // that message, and a null reply falls back to failMessage, such as "modifyPassword
            // fail".
            if (null != bp && "success".equals(bp.status)) {
                result.notifySuccess(bp, bp.message);
            } else {
                result.notifyError(null != bp ? bp.message : failMessage);
            }
        }

        @Override
        public void onError(Throwable e) {
            result.notifyError(e.getMessage());
        }
    }
}
