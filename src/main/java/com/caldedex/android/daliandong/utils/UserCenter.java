/*
 * Keeps one process-wide login state: the user info, two cookies, the grid list, the current grid,
 * and the street and community ids. The constructor restores this state from the "user"
 * preferences file. Saves and removals change memory first, then write to preferences later on a
 * ScheduleHelper task. User-info and current-grid changes are posted through LiveData for screens
 * to observe. The class is its own LifecycleOwner, so it can observe the repository's refresh
 * results, which flow back into saveRefreshedUserInfo. Most getters return null unless isLogin
 * holds.
 */
package com.caldedex.android.daliandong.utils;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.caldedex.android.daliandong.network.vo.UserInfo;
import com.caldedex.android.daliandong.repository.UserRepository;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 用户管理中心
 * 处理相关的用户信息逻辑
 */
public final class UserCenter implements LifecycleOwner {

    private static final String TAG = "UserCenter -> ";

    /**
     * All keys below are entries in this one preferences file, reached through a shared SPUtils
     * instance.
     */
    private static final String SP_NAME = "user";
    private static final String SP_KEY_USER_INFO = "user_info";
    private static final String SP_KEY_COOKIE = "user_cookie";
    private static final String SP_KEY_CIS_COOKIE = "user_cookie_for_cis";
    private static final String SP_KEY_CURRENT_GRID = "current_grid";
    private static final String SP_KEY_GRID_LIST = "grid_list";
    private static final String SP_KEY_COMMUNITY_ID = "current_community_id";
    private static final String SP_KEY_STREET_ID = "current_street_id";

    /**
     * Built eagerly when the class loads, so the constructor runs then; Utils.getContext must
     * already return a context, because SPUtils reads it.
     */
    private static final UserCenter INSTANCE = new UserCenter();

    public String getCurrentstreetid() {
        return currentstreetid;
    }

    public String getCurrentcommunityid() {
        return currentcommunityid;
    }

    /**
     * 用户信息
     */
    private UserInfo.UserinfoBean userInfo;
    /**
     * 当前街道
     */
    private String currentstreetid;
    /**
     * 当前小区
     */
    private String currentcommunityid;

    /**
     * 用户的cookie信息（暂定cookie）
     */
    private String cookie;
    /**
     * A second cookie that saveUserInfo requires to be non-empty, though isLogin does not check
     * it.
     */
    private String cookieForCis;
    /**
     * gird列表
     */
    private List<UserInfo.GirdBean> girdList;

    /**
     * 全局的UserInfo信息，方便外部监听变化
     */
    private MutableLiveData<UserInfo.UserinfoBean> userinfoLiveData = new MutableLiveData<>();

    /**
     * 当前GirdBean信息
     */
    private UserInfo.GirdBean currentGirdBean;

    /**
     * 全局的GridBean信息，供外部监听
     * 当gird切换时驱动界面更新
     */
    private MutableLiveData<UserInfo.GirdBean> currentGirdBeanMutableLiveData = new MutableLiveData<>();

    /**
     * userInfo缓存
     */
    private SPUtils spUtils;

    private UserRepository userRepository;

    private UserCenter() {


        // spUtils and userRepository must be set before the observer is attached and the stored
        // values are read, because both steps use them.
        spUtils = SPUtils.getInstance(SP_NAME);
        userRepository = new UserRepository();
        // 监听Repository中刷新UserInfo的操作结果
        observeUserInfoRefreshResult();

        // One try covers every step, so an exception in any step skips all later ones. For
        // example, unparsable stored grid-list JSON leaves the current grid and both ids unset,
        // and posts nothing.
        try {
            Gson gson = new Gson();
            userInfo = gson.fromJson(spUtils.getString(SP_KEY_USER_INFO), UserInfo.UserinfoBean.class);
            cookie = spUtils.getString(SP_KEY_COOKIE);
            cookieForCis = spUtils.getString(SP_KEY_CIS_COOKIE);
            girdList = gson.fromJson(spUtils.getString(SP_KEY_GRID_LIST), new TypeToken<List<UserInfo.GirdBean>>() {
            }.getType());
            currentGirdBean = gson.fromJson(spUtils.getString(SP_KEY_CURRENT_GRID), UserInfo.GirdBean.class);
            // postValue rather than setValue lets the constructor run on any thread; observers get
            // the values later on the main thread.
            userinfoLiveData.postValue(userInfo);
            currentGirdBeanMutableLiveData.postValue(currentGirdBean);
            currentstreetid = spUtils.getString(SP_KEY_STREET_ID);
            currentcommunityid = spUtils.getString(SP_KEY_COMMUNITY_ID);
        } catch (Exception e) {
            Log.w(TAG, "Failed to load userInfo");
        }
    }

    private void observeUserInfoRefreshResult() {
        // The observer is attached with this as owner; getLifecycle always reports RESUMED, so the
        // observer is active at once.
        userRepository.getUserInfoRefreshResult().getLiveData()
                .observe(this, result -> {
                    // Failed or null results are ignored, leaving the current user info unchanged.
                    if (result != null && result.isSuccess()) {
                        saveRefreshedUserInfo(result.getData());
                    }
                });
    }

    public static UserCenter get() {
        return INSTANCE;
    }

    /**
     * userInfo存在，并且cookie存在
     * 认为用户信息可用
     *
     * @return 是否登录了
     */
    public boolean isLogin() {
        // Logged in means both user info and a non-empty cookie are present in memory.
        return userInfo != null && !TextUtils.isEmpty(cookie);
    }

    /**
     * 退出登录
     */
    public void logout() {
        userInfo = null;
        userinfoLiveData.postValue(null);
        cookie = null;
        cookieForCis = null;
        currentGirdBean = null;
        currentGirdBeanMutableLiveData.postValue(null);
        girdList = null;
        currentstreetid = null;
        currentcommunityid = null;
        // Only the stored user-info entry is removed, in the background; the other stored keys
        // stay in the preferences file.
        ScheduleHelper.getInstance().execute(() -> {
            spUtils.remove(SP_KEY_USER_INFO);
        });

    }

    /**
     * 返回userInfo信息
     *
     * @return userInfo
     */
    public UserInfo.UserinfoBean getUserInfo() {
        // Each getter below returns null while logged out, even if the field still holds a value.
        return isLogin() ? userInfo : null;
    }

    public String getId() {
        return isLogin() && userInfo != null ? userInfo.getId() : null;
    }

    public String getUserId() {
        return isLogin() && userInfo != null ? userInfo.getUserId() : null;
    }

    /**
     * userInfo的观察对象
     *
     * @return userinfoLiveData
     */
    public LiveData<UserInfo.UserinfoBean> getUserInfoLiveData() {
        return userinfoLiveData;
    }

    /**
     * 返回cookie信息
     *
     * @return cookie
     */
    public String getCookie() {
        return isLogin() ? cookie : null;
    }

    public String getCookieForCis() {
        return isLogin() ? cookieForCis : null;
    }

    /**
     * 当前GirdBean，未登录时为null
     *
     * @return 当前gird
     */
    public UserInfo.GirdBean getGird() {
        return isLogin() ? currentGirdBean : null;
    }

    /**
     * 设置当前gird并通知观察者
     *
     * @param girdBean 当前的一个gird
     */
    public void setGrid(UserInfo.GirdBean girdBean) {
        // Changes only memory and the LiveData, not preferences, and works whether or not the user
        // is logged in.
        currentGirdBean = girdBean;
        currentGirdBeanMutableLiveData.postValue(girdBean);
    }

    /**
     * girdbean的观察对象
     *
     * @return currentgridBeanLivedata
     */
    public MutableLiveData<UserInfo.GirdBean> getGirdLiveData() {
        return currentGirdBeanMutableLiveData;
    }

    /**
     * 返回grid列表
     *
     * @return 可能为null
     */

    public List<UserInfo.GirdBean> getGridList() {
        return isLogin() ? girdList : null;
    }

    /**
     * 保存UserInfo
     *
     * @param info pojo对象
     */
    public void saveUserInfo(UserInfo info) {
        // Every check returns before any field is touched, so a rejected save keeps the previous
        // login state whole.
        if (info == null) {
            Log.w(TAG, "Failed to saveUserInfo, because of null userInfo");
            return;
        }
        String cookie = info.getCookie();
        if (TextUtils.isEmpty(cookie)) {
            Log.w(TAG, "Failed to saveUserInfo, because of empty cookie");
            return;
        }
        String cookieForCis = info.getCookieForCis();
        if (TextUtils.isEmpty(cookieForCis)) {
            Log.w(TAG, "Failed to saveUserInfo, because of empty cookieForCis");
            return;
        }
        // Only the first entry of the user-info list is kept.
        List<UserInfo.UserinfoBean> userinfo = info.getUserinfo();
        if (userinfo == null || userinfo.size() == 0) {
            Log.w(TAG, "Failed to saveUserInfo, because of empty userInfo list");
            return;
        }
        // 必须先赋值好数据再异步存储
        userInfo = userinfo.get(0);
        this.cookie = info.getCookie();
        this.cookieForCis = info.getCookieForCis();
        // Picks the first entry of info's gird list, or failing that the first entry of its grid
        // list.
        currentGirdBean = getCurrentGird(info);
        girdList = info.getGridList();
        currentcommunityid = info.getCurrentcommunityid();
        currentstreetid = info.getCurrentstreetid();

        userinfoLiveData.postValue(userInfo);
        currentGirdBeanMutableLiveData.postValue(currentGirdBean);

        final UserInfo.UserinfoBean savedUserInfo = userInfo;
        final UserInfo.GirdBean savedGird = currentGirdBean;
        final List<UserInfo.GirdBean> savedGirdList = girdList;
        final String savedCommunityId = currentcommunityid;
        final String savedStreetId = currentstreetid;
        // All values inside this task are captured locals, so a logout or another save before the
        // task runs does not change what is written.
        ScheduleHelper.getInstance().execute(() -> {
            // Each object is turned into JSON with its own Gson instance; the cookies are stored
            // as plain strings.
            spUtils.put(SP_KEY_USER_INFO, new Gson().toJson(savedUserInfo));
            spUtils.put(SP_KEY_COOKIE, cookie);
            spUtils.put(SP_KEY_CIS_COOKIE, cookieForCis);
            spUtils.put(SP_KEY_CURRENT_GRID, new Gson().toJson(savedGird));
            spUtils.put(SP_KEY_GRID_LIST, new Gson().toJson(savedGirdList));
            spUtils.put(SP_KEY_COMMUNITY_ID, savedCommunityId);
            spUtils.put(SP_KEY_STREET_ID, savedStreetId);
        });
    }

    /**
     * 通过Repository刷新UserInfo
     */
    public void refreshUserInfo() {
        // The result arrives through the observer set up in the constructor, which then calls
        // saveRefreshedUserInfo.
        userRepository.refreshUserInfo();
    }

    /**
     * 保存UserInfo中保存的Refresh数据
     *
     * @param refreshedInfo 刷新用户信息后的返回数据
     */
    public void saveRefreshedUserInfo(UserInfo.Refreshed refreshedInfo) {
        if (!isLogin()) {
            Log.w(TAG, "Failed to saveUserInfo, because of logout status");
            return;
        }
        if (refreshedInfo == null) {
            Log.w(TAG, "Failed to saveUserInfo, because of null RefreshedUserInfo");
            return;
        }
        if (refreshedInfo.item == null) {
            Log.w(TAG, "Failed to saveUserInfo, because of null RefreshedUserInfo.Item");
            return;
        }
        // Sameness is judged by hashCode alone. The new object's hash is compared with the stored
        // refreshedInfo's hash, taken as 0 when there is none, and a match skips the save.
        if (refreshedInfo.hashCode() == (userInfo.refreshedInfo == null ? 0 : userInfo.refreshedInfo.hashCode())) {
            Log.w(TAG, "Failed to saveUserInfo, because of the same object.");
            return;
        }
        // This mutates the same userInfo instance that earlier LiveData posts handed out.
        userInfo.refreshedInfo = refreshedInfo;

        userinfoLiveData.postValue(userInfo);

        final UserInfo.UserinfoBean savedUserInfo = userInfo;
        // Only the user-info entry is rewritten; the cookies, grids and ids on disk are left as
        // they are.
        ScheduleHelper.getInstance().execute(() -> {
            spUtils.put(SP_KEY_USER_INFO, new Gson().toJson(savedUserInfo));
        });
    }

    /**
     * 从userInfo中解析获取当前的grid信息
     *
     * @param info userInfo
     * @return currenGrid
     */
    private UserInfo.GirdBean getCurrentGird(UserInfo info) {
        UserInfo.GirdBean girdBean = null;
        List<UserInfo.GirdBean> gird = info.getGird();
        // If both lists are null or empty, the result is null, so there is no current grid.
        if (gird != null && gird.size() > 0) {
            // gird优先
            girdBean = gird.get(0);
        } else {
            List<UserInfo.GirdBean> girdList = info.getGridList();
            if (girdList != null && girdList.size() > 0) {
                // 再看 gridlist
                girdBean = girdList.get(0);
            }
        }
        return girdBean;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Each call builds a fresh registry already at RESUMED. Any state check therefore sees
        // RESUMED, and observers on this owner are never removed by a DESTROYED state.
        LifecycleRegistry registry = new LifecycleRegistry(this);
        // Lifecycle status must be at least 'created' to attach a listener;
        registry.markState(Lifecycle.State.RESUMED);
        return registry;
    }
}
