/*
 * Shows the rooms of a cloud-account login as two lists behind two tab buttons, all rooms and my
 * rooms, each with its own adapter over a static cache. A fetch starts on resume (after the login
 * check), when the fragment is shown again, on a tab switch or on pull-to-refresh. The HttpRequest
 * callback parses JSON on its own thread, then posts to a main-thread handler that sorts the
 * rooms, replaces the matching cache and notifies its adapter. Loading state is cleared on success
 * and on failure alike, and exit() drops the token, user info and both caches.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.adapter.RoomListListViewAdapter;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.GsonCommon;
import com.drabefen.fastmeetingcloud.domain.HttpLoginInfo;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.domain.MyRoomListManager;
import com.drabefen.fastmeetingcloud.domain.RoomListManager;
import com.drabefen.fastmeetingcloud.model.RoomComparator;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.UiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 云会议账号登录后的会议室列表：上方两个标签切换可进入的会议室和我创建的会议室，下拉刷新。
 * 列表由云服务器的 roomlookupservice 接口取得；退出列表时清除登录信息。
 */
public class CloudRoomListFragment extends BaseRoomListFragment implements RoomListActivity.ExitRoomListListener, View.OnClickListener {

    private final static String TAG = "CloudRoomListFragment";

    /** 每次请求的会议室数量 */
    private final static int PAGE_SIZE = 100;

    private Button btnAllRooms;
    private Button btnMyRooms;

    LinearLayout mNoMeetingContainer;
    ListView mRoomListView;
    SwipeRefreshLayout mRefreshRoomLayout;
    private TextView mLoadingTextView;

    private RoomListListViewAdapter mAdapter;
    private RoomListListViewAdapter mMyRoomAdapter;

    /** 当前显示我创建的会议室 */
    private boolean isMyRoomList = false;

    /**
     * Main-looper handler: HTTP callbacks arrive off the UI thread, and every view update they
     * cause is posted through here.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is built in code: a bar of two equal-weight tab buttons above the inflated list
        // layout, which takes all remaining height (height 0, weight 1).
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(getActivity());
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        btnAllRooms = new Button(getActivity());
        btnAllRooms.setText("会议室列表");
        tabs.addView(btnAllRooms, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        btnMyRooms = new Button(getActivity());
        btnMyRooms.setText("我的会议室");
        tabs.addView(btnMyRooms, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View view = inflater.inflate(R.layout.fragment_private_room_list, null);
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mRoomListView = view.findViewById(R.id.lv_room_list);
        mRefreshRoomLayout = view.findViewById(R.id.srl_room_list);
        mNoMeetingContainer = view.findViewById(R.id.ll_no_meeting);

        // initViews adds the ListView header before initData calls setAdapter, as older Android
        // versions require. Listeners are bound last, once both adapters exist.
        initViews();
        initData();
        initListeners();
        return root;
    }

    private void initViews() {
        mRefreshRoomLayout.setColorSchemeResources(R.color.toolbarBackgroundColor);
        // The footer layout is added as a non-selectable header, so the loading text appears above
        // the rooms. It starts hidden.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_room_list, null);
        mLoadingTextView = footerView.findViewById(R.id.tv_loading);
        mLoadingTextView.setVisibility(View.GONE);
        mRoomListView.addHeaderView(footerView, null, false);
    }

    private void initData() {
        // Both adapters are built at once over the live cache lists, but only the all-rooms one is
        // attached; onClick swaps them.
        mAdapter = new RoomListListViewAdapter(getActivity(), RoomListManager.getRoomList());
        mMyRoomAdapter = new RoomListListViewAdapter(getActivity(), MyRoomListManager.getRoomList(), true);
        mRoomListView.setAdapter(mAdapter);
    }

    private void initListeners() {
        btnAllRooms.setOnClickListener(this);
        btnMyRooms.setOnClickListener(this);
        mRoomListView.setOnItemClickListener(new RoomListItemOnclick());
        mRefreshRoomLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only fetches: the swipe layout shows its own spinner, so the
                // header text is not turned on here.
                requestRoomList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any click not on the my-rooms button counts as the all-rooms tab. Tapping the tab
        // already shown returns early, so it starts no second fetch.
        boolean myRoomList = v == btnMyRooms;
        if (myRoomList == isMyRoomList) {
            return;
        }
        isMyRoomList = myRoomList;
        // Swapping adapters shows that tab's cached rooms at once while a fresh copy loads.
        mRoomListView.setAdapter(isMyRoomList ? mMyRoomAdapter : mAdapter);
        requestRoomListAndSetLoadingViewState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only when the login check passes and the fragment is not hidden; a hidden
        // fragment fetches later in onHiddenChanged(false).
        if (checkGcAndCrashLogin() && !isHidden()) {
            requestRoomListAndSetLoadingViewState();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestRoomListAndSetLoadingViewState();
        }
    }

    /**
     * 持有云服务器的 token 即为正常登录
     */
    @Override
    protected boolean isUserLoginNormal() {
        // Any non-empty access token counts as logged in; the token itself is not checked against
        // the server here.
        HttpLoginInfo loginInfo = GlobalData.getHttpLoginInfo();
        return loginInfo != null && !TextUtils.isEmpty(loginInfo.getAccessToken());
    }

    @Override
    public void exit() {
        LogUtil.i(TAG, "roomList out, clear the cloud login and room lists");
        // The static login data and both caches are cleared before finishing, so nothing from this
        // account stays in these holders after the list closes.
        GlobalData.setHttpLoginInfo(null);
        GlobalData.setCurrentUserInfo(null);
        RoomListManager.clearAll();
        MyRoomListManager.clearAll();
        RoomListActivity activity = (RoomListActivity) getActivity();
        // Finishing is skipped unless UiHelper reports the activity active; the cast result may be
        // null once the fragment is detached.
        if (UiHelper.isActivityActive(activity)) {
            activity.finishWithAnimation();
        }
    }

    private void requestRoomListAndSetLoadingViewState() {
        // Disabling the swipe layout while the header text shows stops a pull from starting a
        // parallel fetch. setFragmentLoadingViewState turns it back on.
        mRefreshRoomLayout.setEnabled(false);
        mLoadingTextView.setVisibility(View.VISIBLE);
        requestRoomList();
    }

    private void requestRoomList() {
        // A new HttpRequest per fetch. The callback captures the tab at request time, so a reply
        // for a tab the user has since left still updates that tab's cache.
        HttpRequest request = new HttpRequest(getActivity());
        if (isMyRoomList) {
            request.myRoomListRequest(new RoomListCallback(true), PAGE_SIZE);
        } else {
            request.getRoomListRequest(new RoomListCallback(false), null, PAGE_SIZE);
        }
    }

    /**
     * 在请求线程读出列表，回到主线程刷新
     */
    private class RoomListCallback implements HttpCallback {
        /**
         * Fixed per request and independent of isMyRoomList, which may change before the reply
         * arrives.
         */
        private final boolean myRoomList;

        RoomListCallback(boolean myRoomList) {
            this.myRoomList = myRoomList;
        }

        @Override
        public void success(Call call, Response response) {
            try {
                // The body is read and parsed on the callback thread, keeping JSON work off the UI
                // thread. A null result or missing roomList becomes an empty list, so such a reply
                // empties the cache and brings up the no-meeting view.
                GsonCommon common = new Gson().fromJson(response.body().string(), GsonCommon.class);
                final List<MeetingRoomInfo> roomList = common == null || common.getRoomList() == null
                        ? new ArrayList<MeetingRoomInfo>() : common.getRoomList();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshRoomList(myRoomList, roomList);
                    }
                });
            } catch (Exception e) {
                // Any read or parse error, including a null body, is handled the same way as a
                // network failure.
                LogUtil.e(TAG, "", e);
                postRefreshRoomListFail();
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            LogUtil.i(TAG, "room list fail " + errorCode);
            postRefreshRoomListFail();
        }
    }

    private void postRefreshRoomListFail() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The posted task may run after the activity is gone, so views are touched only
                // while it is active. The toast is further limited to a visible, resumed fragment,
                // so a fetch that fails in the background stays silent.
                if (UiHelper.isActivityActive(getActivity())) {
                    setFragmentLoadingViewState();
                    if (isVisible() && isResumed()) {
                        ToastUtils.shortToast(R.string.update_room_list_fail);
                    }
                }
            }
        });
    }

    private void refreshRoomList(boolean myRoomList, List<MeetingRoomInfo> roomList) {
        // Same guard as the failure path: a reply landing after the activity is gone changes
        // neither the caches nor the views.
        if (!UiHelper.isActivityActive(getActivity())) {
            return;
        }
        // Sorted in place with RoomComparator before caching, so the cache and the adapter share
        // the same order.
        Collections.sort(roomList, new RoomComparator());
        if (myRoomList) {
            // addAll clears and refills the cache list the adapter was built on, and updateData
            // gets that same list before the adapter is notified.
            MyRoomListManager.addAll(roomList);
            mMyRoomAdapter.updateData(MyRoomListManager.getRoomList());
            mMyRoomAdapter.notifyDataSetChanged();
        } else {
            RoomListManager.addAll(roomList);
            mAdapter.updateData(RoomListManager.getRoomList());
            mAdapter.notifyDataSetChanged();
        }
        // The loading views are reset whichever tab replied, but the empty view follows the tab on
        // screen. A late reply for the other tab still re-checks the visible adapter.
        setFragmentLoadingViewState();
        setNoMeetingContainerVisible();
    }

    private void setFragmentLoadingViewState() {
        mLoadingTextView.setVisibility(View.GONE);
        mRefreshRoomLayout.setEnabled(true);
        mRefreshRoomLayout.setRefreshing(false);
    }

    private void setNoMeetingContainerVisible() {
        RoomListListViewAdapter adapter = isMyRoomList ? mMyRoomAdapter : mAdapter;
        // For example, a reply with zero rooms leaves getCount() at 0 and shows the empty view.
        // INVISIBLE rather than GONE keeps its space in the layout.
        if (adapter.getCount() == 0) {
            mNoMeetingContainer.setVisibility(View.VISIBLE);
        } else {
            mNoMeetingContainer.setVisibility(View.INVISIBLE);
        }
    }
}
