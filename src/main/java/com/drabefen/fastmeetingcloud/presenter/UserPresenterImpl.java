/*
 * Feeds the user list fragment from UserModel. start registers this listener and pushes a sorted
 * list, each user-count or user change re-sorts and re-pushes the whole list, and onStop
 * unregisters. Search and click handling read UserModel's current state.
 */
package com.drabefen.fastmeetingcloud.presenter;

import com.drabefen.fastmeetingcloud.fragment.UserFragment;
import com.drabefen.fastmeetingcloud.model.UserComparator;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.user.BaseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 参会人列表 p层：房间内的用户排序后交给 UserFragment 显示，用户状态变化时刷新；
 * 按昵称搜索参会人；点击参会人显示其视频通道
 */
public class UserPresenterImpl extends UserModel.SimpleUserStateChangedListener {

    private UserFragment userView;

    private UserModel userModel = UserModel.getInstance();

    public UserPresenterImpl(UserFragment userView) {
        this.userView = userView;
        this.userView.setPresenter(this);
    }

    public void start() {
        userModel.addUserStateChangedListener(this);
        refresh();
    }

    public void onStop() {
        userModel.removeUserStateChangedListener(this);
    }

    @Override
    public void onMeetingUserNumberChanged(int number) {
        refresh();
    }

    @Override
    public void onUserChanged(BaseUser user) {
        refresh();
    }

    /**
     * 按昵称搜索(不区分大小写)，没有匹配的用户时提示
     */
    public void onSearch(String keyword) {
        // A blank keyword trims to "", which every nickname contains, so all users match; for
        // example, " AB " becomes "ab" and matches "Abby".
        String key = keyword.trim().toLowerCase(Locale.getDefault());
        ArrayList<BaseUser> matched = new ArrayList<>();
        // Searching the sorted list keeps results in the same order as the full list.
        for (BaseUser user : sortedUsers()) {
            if (user.getNickName().toLowerCase(Locale.getDefault()).contains(key)) {
                matched.add(user);
            }
        }
        if (matched.isEmpty()) {
            userView.showSearchEmpty();
        } else {
            userView.showSearchResult(matched);
        }
    }

    /**
     * 点击参会人：有视频通道时显示其视频通道列表
     */
    public void onUserClick(BaseUser user) {
        // A user who has left the meeting is ignored even if channels are still listed.
        if (userModel.isUserInMeeting(user) && !user.getVideoChannelList().isEmpty()) {
            userView.showVideoChannels(user);
        }
    }

    private List<BaseUser> sortedUsers() {
        List<BaseUser> users = userModel.getAllUsers();
        // Sorts the list returned by getAllUsers in place.
        Collections.sort(users, new UserComparator());
        return users;
    }

    private void refresh() {
        userView.showUsers(sortedUsers());
    }
}
