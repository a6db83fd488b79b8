package com.drabefen.fastmeetingcloud.presenter;

import com.drabefen.fastmeetingcloud.fragment.UserFragment;
import com.drabefen.fastmeetingcloud.model.UserComparator;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.user.BaseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 参会人列表：从本地用户开始，按用户状态变化增删，排序后交给 UserFragment 显示
 */
public class UserPresenterImpl extends UserModel.SimpleUserStateChangedListener {

    private UserFragment userView;

    private UserModel userModel = UserModel.getInstance();

    private List<BaseUser> users = new ArrayList<>();

    public UserPresenterImpl(UserFragment userView) {
        this.userView = userView;
        this.userView.setPresenter(this);
    }

    public void start() {
        userModel.addUserStateChangedListener(this);
        BaseUser localUser = userModel.getLocalUser();
        if (localUser != null) {
            updateUser(localUser);
        }
        refresh();
    }

    public void onStop() {
        userModel.removeUserStateChangedListener(this);
    }

    @Override
    public void onUserChanged(BaseUser user) {
        updateUser(user);
        refresh();
    }

    @Override
    public void onUserAudioChanged(BaseUser user) {
        onUserChanged(user);
    }

    @Override
    public void onUserVideoChanged(BaseUser user) {
        onUserChanged(user);
    }

    @Override
    public void onUserMainSpeakerChanged(BaseUser user) {
        onUserChanged(user);
    }

    /**
     * 同一用户只保留最新对象；已离开会议的用户移除
     */
    private void updateUser(BaseUser user) {
        if (user == null) {
            return;
        }
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getUserID() == user.getUserID()) {
                users.remove(i);
                break;
            }
        }
        if (userModel.isUserInMeeting(user)) {
            users.add(user);
        }
    }

    private void refresh() {
        Collections.sort(users, new UserComparator());
        userView.showUsers(users);
    }
}
