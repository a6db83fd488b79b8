/*
 * Keeps the room's users in a map keyed by user id in arrival order, built from RoomUserInfo
 * through UserFactory, and sends change notices to registered listeners. MeetingRoomNotify passes
 * in the session and fills and updates the map through the package-private methods. The
 * main-speaker methods send state requests through that session without touching the map.
 * getLocalUser adds the local user from UserManager on demand, and releaseObj discards the
 * instance so the next meeting gets a fresh one.
 */
package com.drabefen.manager.model;

import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.manager.model.user.UserFactory;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;
import com.drabefen.nativeapi.interfaces.UserManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 会议成员的管理类：按用户ID保存房间内的用户，并在用户状态变化时通知监听者。
 * 用户列表由MeetingRoomNotify根据房间回调维护。
 */
public class UserModel {

    private static final String TAG = "UserModel";

    /**
     * 主讲状态: 0 无, 1 申请中, 2 主讲
     */
    private static final byte DATA_STATE_NONE = 0;
    private static final byte DATA_STATE_WAIT = 1;
    private static final byte DATA_STATE_DONE = 2;

    private static UserModel instance;

    /**
     * 按进入顺序保存的房间用户
     */
    private Map<Long, BaseUser> users = new LinkedHashMap<>();

    /**
     * Copy-on-write, so a listener may add or remove listeners during a notice; each loop walks
     * the snapshot taken when it started.
     */
    private CopyOnWriteArrayList<IUserStateChangedListener> listeners = new CopyOnWriteArrayList<>();

    private UserFactory userFactory = new UserFactory();

    /**
     * Null until MeetingRoomNotify sets it, and null again on a fresh instance after releaseObj;
     * sendMainSpeakerState needs it to be set.
     */
    private MeetingRoomConfState meetingRoomConfState;

    private UserModel() {
    }

    public static UserModel getInstance() {
        if (instance == null) {
            instance = new UserModel();
        }
        return instance;
    }

    void setMeetingRoomConfState(MeetingRoomConfState meetingRoomConfState) {
        this.meetingRoomConfState = meetingRoomConfState;
    }

    // ----------------------------------- 查询 -----------------------------------//

    /**
     * 本地用户。用户列表到达之前从UserManager取本地用户；不在房间时返回null
     */
    public BaseUser getLocalUser() {
        UserManager userManager = UserManager.GetInstance();
        // Autoboxes the local id; a map hit returns the cached user without calling GetLocalUser.
        BaseUser localUser = users.get(userManager.GetLocalUserID());
        if (localUser == null) {
            RoomUserInfo localUserInfo = userManager.GetLocalUser();
            if (localUserInfo != null) {
                // Caches the built user in the map, so this lookup can add the local user and
                // raise getOnlineUserNumber without any listener being notified.
                localUser = userFactory.createUser(localUserInfo);
                if (localUser != null) {
                    users.put(localUserInfo.dwUserID, localUser);
                }
            }
        }
        return localUser;
    }

    /**
     * 不在房间内的用户返回null
     */
    public BaseUser getUserById(long userId) {
        return users.get(userId);
    }

    /**
     * 当前的主讲人，没有时返回null
     */
    public BaseUser getMainSpeakerUser() {
        for (BaseUser user : users.values()) {
            // Returns the first match in arrival order, so if two users were ever marked as main
            // speaker, the earlier arrival wins.
            if (user.isMainSpeakerDone()) {
                return user;
            }
        }
        return null;
    }

    public boolean haveMainSpeaker() {
        return getMainSpeakerUser() != null;
    }

    /**
     * 房间内的全部用户(含本地用户)，按进入顺序
     */
    public List<BaseUser> getAllUsers() {
        // Returns a copy, so callers may keep or change it without affecting the model.
        return new ArrayList<>(users.values());
    }

    public int getOnlineUserNumber() {
        return users.size();
    }

    /**
     * 本地用户已不在房间内(退出、被踢或尚未进入)
     */
    public boolean isLocalUserDisable() {
        // Because this calls getLocalUser, the check can also insert the local user into the map.
        return getLocalUser() == null;
    }

    public boolean isUserInMeeting(BaseUser user) {
        // Compares by id only, so a different BaseUser object with the same id still counts as
        // present.
        return user != null && users.containsKey(user.getUserID());
    }

    // ----------------------------------- 主讲操作 -----------------------------------//

    /**
     * 处理用户的主讲状态：
     * 本地用户无主讲时申请(主席或房间无主讲人时直接成为主讲)，申请中或主讲时放弃；
     * 远端用户需本地用户有控制权限，主讲时取消，否则给予主讲。
     */
    public void dealMainSpeaker(BaseUser user) {
        if (user == null) {
            return;
        }
        if (user.isLocalUser()) {
            // On the local path, nothing is sent without the main-speaker permission.
            if (!user.checkMainSpeakPermission()) {
                LogUtil.w(TAG, "local user has no main speaker permission");
                return;
            }
            if (user.isMainSpeakerNone()) {
                // Example: a local non-chair user with state none sends 1 (wait) while another
                // user is main speaker, and sends 2 directly when there is none; a chair always
                // sends 2, and a local user who is waiting or speaking sends 0.
                if (user.isChair() || !haveMainSpeaker()) {
                    sendMainSpeakerState(user, DATA_STATE_DONE);
                } else {
                    sendMainSpeakerState(user, DATA_STATE_WAIT);
                }
            } else {
                sendMainSpeakerState(user, DATA_STATE_NONE);
            }
        } else {
            BaseUser localUser = getLocalUser();
            // A remote user can only be changed when the local user exists and has remote-control
            // permission; otherwise the call returns silently.
            if (localUser == null || !localUser.checkControlRemotePermission()) {
                return;
            }
            if (user.isMainSpeakerDone()) {
                sendMainSpeakerState(user, DATA_STATE_NONE);
            } else {
                sendMainSpeakerState(user, DATA_STATE_DONE);
            }
        }
    }

    /**
     * 本地用户申请主讲，已在申请中或已是主讲时放弃
     */
    public void requestOrGiveUpLocalMainSpeaker() {
        BaseUser localUser = getLocalUser();
        if (localUser == null) {
            return;
        }
        // Unlike dealMainSpeaker, this always asks to wait, even for a chair or when no one is
        // speaking, and it skips the permission check.
        if (localUser.isMainSpeakerNone()) {
            sendMainSpeakerState(localUser, DATA_STATE_WAIT);
        } else {
            sendMainSpeakerState(localUser, DATA_STATE_NONE);
        }
    }

    private void sendMainSpeakerState(BaseUser user, byte state) {
        // Only sends the request; the map is not touched, and listeners hear of the change only
        // through a later OnUserDataState callback.
        meetingRoomConfState.UserDataState(user.getUserID(), state);
    }

    // ----------------------------------- 用户列表维护(MeetingRoomNotify调用) -----------------------------------//

    void setUserList(RoomUserInfo[] userInfos) {
        // A full reset: users from an earlier list are dropped, and a null array leaves the room
        // empty.
        users.clear();
        if (userInfos != null) {
            for (RoomUserInfo userInfo : userInfos) {
                putUser(userInfo);
            }
        }
        // The count goes out first, then one onUserChanged per user; iterating a copy also stops a
        // listener that calls getLocalUser, which may insert into the map, from causing a
        // ConcurrentModificationException.
        notifyUserNumberChanged();
        // 复制一份再通知，监听者可能在回调中读取用户
        for (BaseUser user : new ArrayList<>(users.values())) {
            notifyUserChanged(user);
        }
    }

    BaseUser addUser(RoomUserInfo userInfo) {
        // An id already present is replaced in place, and LinkedHashMap keeps the user's original
        // arrival position.
        BaseUser user = putUser(userInfo);
        // The count notice goes out even when the factory returned null and nothing was added.
        notifyUserNumberChanged();
        if (user != null) {
            notifyUserChanged(user);
        }
        return user;
    }

    BaseUser removeUser(long userId) {
        // An unknown id sends no notices; for a known id, listeners get the removed object, so
        // isUserInMeeting on it already returns false.
        BaseUser user = users.remove(userId);
        if (user != null) {
            notifyUserNumberChanged();
            notifyUserChanged(user);
        }
        return user;
    }

    private BaseUser putUser(RoomUserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        // A null from UserFactory means nothing is stored and the entry is skipped silently.
        BaseUser user = userFactory.createUser(userInfo);
        if (user != null) {
            users.put(userInfo.dwUserID, user);
        }
        return user;
    }

    // ----------------------------------- 监听 -----------------------------------//

    public void addUserStateChangedListener(IUserStateChangedListener listener) {
        // Null and duplicate registrations are ignored, so each listener is called at most once
        // per notice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeUserStateChangedListener(IUserStateChangedListener listener) {
        listeners.remove(listener);
    }

    private void notifyUserNumberChanged() {
        int number = getOnlineUserNumber();
        for (IUserStateChangedListener listener : listeners) {
            listener.onMeetingUserNumberChanged(number);
        }
    }

    void notifyUserChanged(BaseUser user) {
        for (IUserStateChangedListener listener : listeners) {
            listener.onUserChanged(user);
        }
    }

    void notifyUserAudioChanged(BaseUser user) {
        // Each listener gets the specific callback for every listener first and then the generic
        // onUserChanged, in that order; the other notify methods below follow the same order.
        for (IUserStateChangedListener listener : listeners) {
            listener.onUserAudioChanged(user);
        }
        notifyUserChanged(user);
    }

    void notifyUserVideoChanged(BaseUser user) {
        for (IUserStateChangedListener listener : listeners) {
            listener.onUserVideoChanged(user);
        }
        notifyUserChanged(user);
    }

    void notifyUserMainSpeakerChanged(BaseUser user) {
        for (IUserStateChangedListener listener : listeners) {
            listener.onUserMainSpeakerChanged(user);
        }
        notifyUserChanged(user);
    }

    void notifyUserWBMarkChanged(BaseUser user) {
        for (IUserStateChangedListener listener : listeners) {
            listener.onUserWBMarkChanged(user);
        }
        notifyUserChanged(user);
    }

    /**
     * 清空用户和监听者，下次getInstance重新创建
     */
    static void releaseObj() {
        if (instance != null) {
            // Clearing before dropping the reference also empties the map and listener list for
            // any code still holding the old instance.
            instance.users.clear();
            instance.listeners.clear();
            instance = null;
        }
    }

    /**
     * 用户状态变化监听
     */
    public interface IUserStateChangedListener {
        /**
         * 房间人数变化
         */
        void onMeetingUserNumberChanged(int number);

        /**
         * 用户信息或状态变化(含进入、离开)
         */
        void onUserChanged(BaseUser user);

        void onUserAudioChanged(BaseUser user);

        void onUserVideoChanged(BaseUser user);

        void onUserMainSpeakerChanged(BaseUser user);

        void onUserWBMarkChanged(BaseUser user);
    }

    /**
     * 空实现，子类只覆盖需要的回调
     */
    public static class SimpleUserStateChangedListener implements IUserStateChangedListener {

        @Override
        public void onMeetingUserNumberChanged(int number) {
        }

        @Override
        public void onUserChanged(BaseUser user) {
        }

        @Override
        public void onUserAudioChanged(BaseUser user) {
        }

        @Override
        public void onUserVideoChanged(BaseUser user) {
        }

        @Override
        public void onUserMainSpeakerChanged(BaseUser user) {
        }

        @Override
        public void onUserWBMarkChanged(BaseUser user) {
        }
    }
}
