/*
 * Shows the private account's meeting rooms in a swipe-to-refresh ListView, backed by the shared
 * list in RoomListManager and filled by PrivateRoomListLoad. Loads start on resume (when
 * checkGcAndCrashLogin() passes and the fragment is not hidden), when the fragment is shown, or on
 * a pull. Before the first resume the list is requested directly; after it, a load first releases
 * the loader, cancels the login, logs in again from cache and then requests. Results are sorted
 * and stored; if they contain GlobalData.roomId the room is entered and the activity finishes,
 * otherwise the adapter is refreshed. exit() follows the same release-then-cancel chain but ends
 * by closing the activity.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.adapter.RoomListListViewAdapter;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.domain.RoomListManager;
import com.drabefen.fastmeetingcloud.model.RoomComparator;
import com.drabefen.fastmeetingcloud.model.login.AccountLoginManager;
import com.drabefen.fastmeetingcloud.model.roomlistload.PrivateRoomListLoad;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.UiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrivateRoomListFragment extends BaseRoomListFragment implements RoomListActivity.ExitRoomListListener {

    private final static String TAG = "PrivateRoomListFragment";

    /**
     * Stays true until the first onResume ends and picks the load path in
     * requestRoomListOrReLoginToRequestRoom: direct request while true, release plus re-login once
     * false.
     */
    private boolean isFirstCreate = true;

    LinearLayout mNoMeetingContainer;

    ListView mRoomListView;
    SwipeRefreshLayout mRefreshRoomLayout;

    private PrivateRoomListLoad mRoomListLoad;
    private PrivateRoomListLoadListener listLoadListener;

    private RoomListListViewAdapter mAdapter;

    private TextView mLoadingTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_private_room_list, null);                  // 加载有关Fragment的布局文件
        mRoomListView = view.findViewById(R.id.lv_room_list);                    // 获取布局文件中的ListView
        mRefreshRoomLayout = view.findViewById(R.id.srl_room_list);    // 获取布局文件中的SwipeRefreshLayout
        mNoMeetingContainer = view.findViewById(R.id.ll_no_meeting);

        // initViews adds the list header before initData calls setAdapter, so the header exists
        // before the adapter is attached.
        initViews();        // 初始化View
        initData();         // 初始化数据
        initListeners();    // 初始化监听
        return view;
    }

    /**
     * 初始化View
     */
    private void initViews() {
        mRefreshRoomLayout.setColorSchemeResources(R.color.toolbarBackgroundColor); // 设置加载时出现的圆圈颜色
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_room_list, null);  // 加载列表加载提示的布局文件
        mLoadingTextView = footerView.findViewById(R.id.tv_loading);    // 获取加载提示的TextView
        mLoadingTextView.setVisibility(View.GONE);
        // The inflated footer layout is placed as a non-selectable header, so the loading text
        // appears above the rooms.
        mRoomListView.addHeaderView(footerView, null, false);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mRoomListLoad = new PrivateRoomListLoad();
        listLoadListener = new PrivateRoomListLoadListener();                    // 实例化listLoadListener
        // The adapter starts from RoomListManager's shared list; refreshRoomList later pushes the
        // updated list through updateData.
        mAdapter = new RoomListListViewAdapter(getActivity(), RoomListManager.getRoomList());
        mAdapter.setRoomInfoButtonVisible(false);
        mRoomListView.setAdapter(mAdapter);                         // 为mRoomListView设置适配器
    }

    /**
     * 初始化监听
     */
    private void initListeners() {

        // 设置RoomListItem被点击的事件监听
        mRoomListView.setOnItemClickListener(new RoomListItemOnclick());

        mRefreshRoomLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull requests the list directly, with no re-login, unlike the resume and show
                // paths.
                requestRoomList();          // 加载房间列表
            }
        });
    }


    @Override
    public void onResume() {
        LogUtil.i(TAG, "onResume()");
        super.onResume();
        /**
         * 如果不是首次加载,就重新登录刷新列表，如果是首次加载，就直接请求房间列表
         */
        if (checkGcAndCrashLogin() && !isHidden()) {
            requestRoomListAndSetLoadingViewState();
        }
        // Cleared only after the check above, so the first resume's load calls requestRoomList
        // directly and every later load logs in again.
        isFirstCreate = false;
    }

    @Override
    public void onDestroyView() {
        LogUtil.i(TAG, "privateRoomListFragment onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "destrory the private roomlistfragment");
    }


    @Override
    protected boolean isUserLoginNormal() {
        return GlobalData.isPrivateAccountLogin();
    }



    @Override
    public void exit() {
        LogUtil.i(TAG, "roomList out ,cancelLogin login and roomlist data");
        // QUIT_ROOM_LIST makes onLoginCanceled call quitRoomList once the loader and the login are
        // both canceled.
        releaseRoomListObjAndLogin(new SimpleLoginCanceledListener(SimpleLoginCanceledListener.QUIT_ROOM_LIST));
        /**
         * 退出私有会议室后，重置状态
         */
        GlobalData.setPrivateAccountLogin(false);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // 当该Fragment出现的时候，刷新当前的FRAGMENT
            requestRoomListAndSetLoadingViewState();
        }
    }

    private void releaseRoomListObjAndLogin(final AccountLoginManager.OnLoginCanceledCallback loginCanceledCallback) {
        // The steps run in sequence: the login is canceled only after the loader reports it is
        // canceled, and the given callback runs after that. When mRoomListLoad is null nothing
        // runs, including the callback.
        if (mRoomListLoad != null) {
            mRoomListLoad.release(new PrivateRoomListLoad.OnRoomListCanceledCallback() {
                @Override
                public void onRoomListCanceled() {
                    LogUtil.i(TAG, "room list canceled success");
                    AccountLoginManager.getInstance().cancelLogin(loginCanceledCallback);
                }
            });
        }
    }

    /**
     * 退出房间列表
     */
    private void quitRoomList() {
        // The cast assumes the host activity is RoomListActivity; finishing is skipped if
        // isActivityActive reports it inactive.
        RoomListActivity activity = (RoomListActivity) getActivity();
        if (UiHelper.isActivityActive(activity)) {
            activity.finishWithAnimation();
        }
    }

    /**
     * 显示该FRAGMENT加载效果，并加载房间列表，如果不是首次则先重新登录
     */
    private void requestRoomListAndSetLoadingViewState() {
        // Swipe is disabled while the load runs so a pull cannot start a second request;
        // setFragmentLoadingViewState turns it back on after both success and failure.
        mRefreshRoomLayout.setEnabled(false);
        // 将加载提示文字设置为可见
        mLoadingTextView.setVisibility(View.VISIBLE);
        requestRoomListOrReLoginToRequestRoom();
    }

    private void requestRoomListOrReLoginToRequestRoom() {
        // After the first resume, the old loader and login are torn down and RELOAD_ROOM_LIST
        // leads to reLoginToRequestRoomList.
        if (!isFirstCreate) {
            releaseRoomListObjAndLogin(new SimpleLoginCanceledListener(SimpleLoginCanceledListener.RELOAD_ROOM_LIST));
        } else {
            requestRoomList();
        }
    }

    private void reLoginToRequestRoomList() {
        // Logs in again with the cached account; success requests the list, and failure takes the
        // same path as a failed load.
        AccountLoginManager.getInstance().loginByLastCache(new AccountLoginManager.OnLoginCallback() {
            @Override
            public void onLoginSuccess() {
                requestRoomList();
            }

            @Override
            public void onLoginFailed(int errorCode) {
                handleRefreshRoomListFail();
            }
        });
    }


    private void requestRoomList() {
        // Creates the loader again if it is missing, so a request always has a loader to call.
        if (mRoomListLoad == null) {
            mRoomListLoad = new PrivateRoomListLoad();
        }
        mRoomListLoad.loadRoomList(listLoadListener);
    }

    private void handleRefreshRoomListFail() {
        // Views are touched only while the activity is active. The toast also needs the fragment
        // to be visible and resumed, so a hidden fragment only resets its loading state.
        if (UiHelper.isActivityActive(getActivity())) {
            setFragmentLoadingViewState();
            // 当前Fragment可见且处于resumed状态时，Toast提示
            if (isVisible() && isResumed()) {
                ToastUtils.shortToast(R.string.update_room_list_fail);
            }
        }
    }

    private class PrivateRoomListLoadListener implements PrivateRoomListLoad.OnRoomListCallback {
        @Override
        public void onRoomList(List<MeetingRoomInfo> roomList) {
            // The received list is sorted in place with RoomComparator before it is stored.
            Collections.sort(roomList, new RoomComparator());
            refreshRoomList(roomList);
        }

        @Override
        public void onRoomListFail(int errorCode) {
            // 该错误码按空列表刷新
            if (errorCode == PrivateRoomListLoad.ROOM_LIST_EMPTY) {
                // ROOM_LIST_EMPTY counts as a success with no rooms, so the no-meeting view shows
                // instead of the failure toast.
                refreshRoomList(new ArrayList<MeetingRoomInfo>());
            } else {
                handleRefreshRoomListFail();
            }
        }
    }

    private void refreshRoomList(List<MeetingRoomInfo> roomList) {
        if (UiHelper.isActivityActive(getActivity())) {
            // The rooms go into the shared RoomListManager, which matchRoomId and the adapter both
            // read from.
            RoomListManager.addAll(roomList);

            // For example, if GlobalData.roomId is 42 and a stored room has id 42, that room is
            // entered and the activity finishes without the adapter being updated. The loading
            // state is reset on both branches.
            if (matchRoomId(GlobalData.roomId)) {
                // 房间列表中包含GlobalData.roomId时直接进入该房间
                startEnterRoom(GlobalData.roomId);
                getActivity().finish();
            } else {
                mAdapter.updateData(RoomListManager.getRoomList());
                mAdapter.notifyDataSetChanged();
            }
            setFragmentLoadingViewState();
            setNoMeetingContainerVisible();
        }
    }

    private boolean matchRoomId(long roomId) {
        ArrayList<MeetingRoomInfo> roomList = RoomListManager.getRoomList();
        // A null or empty list returns false, so no room is entered.
        if (roomList != null && roomList.size() != 0) {
            for (MeetingRoomInfo roomInfo : roomList) {
                if (roomInfo.getRoomId() == roomId) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setFragmentLoadingViewState() {
        // 将文字隐藏，刷新标志去除，可以刷新
        mLoadingTextView.setVisibility(View.GONE);
        mRefreshRoomLayout.setEnabled(true);
        // Stops the spinner that a pull started; the loading text shown by the other paths is
        // hidden on the line above.
        mRefreshRoomLayout.setRefreshing(false);
    }

    private void setNoMeetingContainerVisible() {
        // Counts only the adapter's rooms, not the ListView header. INVISIBLE still keeps the
        // container's space in the layout.
        if (mAdapter.getCount() == 0) {
            mNoMeetingContainer.setVisibility(View.VISIBLE);
        } else {
            mNoMeetingContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Chooses the step that follows a canceled login: QUIT_ROOM_LIST closes the activity, and any
     * other type logs in again and reloads.
     */
    class SimpleLoginCanceledListener implements AccountLoginManager.OnLoginCanceledCallback {
        static final int QUIT_ROOM_LIST = 1;
        static final int RELOAD_ROOM_LIST = 2;

        private int mType;

        SimpleLoginCanceledListener(int type) {
            mType = type;
        }

        @Override
        public void onLoginCanceled() {
            if (mType == QUIT_ROOM_LIST) {
                quitRoomList();
            } else {
                reLoginToRequestRoomList();
            }
        }
    }

}
