/*
 * Gives room-list fragments a shared click path for joining a meeting. The item listener reads the
 * clicked MeetingRoomInfo and runs checkGcAndCrashLogin, and only if that returns true does it
 * call startEnterRoom with the room id. The check first asks the subclass's isUserLoginNormal,
 * then reads the cached login parameters. If the last meeting did not exit normally, it marks the
 * exit as normal and rejoins that earlier room instead of the clicked one. The host activity must
 * be a RoomListActivity, because it is cast to one.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.NetUtil;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;

/**
 * 描述: 基类
 */
public abstract class BaseRoomListFragment extends Fragment {

    /**
     * 主要检查用户当前是否正常登录
     * 1.处于登录异常状态，禁止进入会议
     * 2.网管AC导致的登录异常，尝试登录一次会议
     * @return true 加入房间，  false 取消加入房间
     */
    protected boolean checkGcAndCrashLogin() {
        // The cast throws ClassCastException if the fragment is hosted by any other activity; the
        // item listener's catch turns that into the generic error toast.
        RoomListActivity activity = (RoomListActivity) this.getActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        if (!isUserLoginNormal()) {
            // 处于异常登录状态
            ToastUtils.shortToast(getActivity(),R.string.login_again);
            // 设置此值true 为了退出房间后，退出会议列表
            WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
            activity.exitRoomList(true);
           return false;
        }
        // Reached only when the login is healthy, so the crash-rejoin logic never runs for a
        // broken session.
        return checkCrashLogin();
    }

    /**
     * 1.云会议 异常退出加入一次房间
     * 2.刚刚登录 1.判断退出状态，设置异常（bExitNormalOnMeetingRoom = false）
     *           2.通知列表，退出会议列表
     *           3.通知列表，显示正常登录成功界面
     *           4.加入会议室调用该方法去加入会议
     */
    private boolean checkCrashLogin() {

        // 从缓存获取登录参数，APP不论如何退出都会首先保存登录参数此方法不会存在空
        LoginParam loginParam = ConfConfig.getInstance().ReadLoginParam();

        LogUtil.i(this.getClass().getSimpleName(),"checkCrashLogin(), loginParam.bExitNormalOnMeetingRoom = "+loginParam.bExitNormalOnMeetingRoom);

        // The cached flag decides between entering the clicked room and rejoining the room from
        // the earlier session.
        if (loginParam.bExitNormalOnMeetingRoom) {
            // 正常状态
            return true;
        }

        /**
         * 设置bExitNormalOnMeetingRoom true 正常退出
         * 这个app退出的时候，表示正常退出，防止后面的第二次异常
         */
        WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);

        // 异常状态
        startEnterRoom(loginParam.dwLoginRoomID);
        // Returning false stops the caller from also entering the clicked room; for example, if
        // the cache holds room 5 and room 9 was clicked, only room 5 is entered.
        return false;
    }

    /**
     * 进入会议室
     * @param roomId
     */
    protected void startEnterRoom(long roomId) {
        // With no network, a toast is shown and nothing is launched; any exit flag that
        // checkCrashLogin already wrote stays written.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.shortToast(getActivity().getString(R.string.netError));
            return;
        }
        Intent intent = new Intent(getActivity(),LoadingActivity.class);
        intent.setAction("INTENT_ACTION_ROOM_LIST");
        intent.putExtra("roomId",roomId);
        // Uses the fragment's startActivityForResult, so the result with request code 1 is
        // delivered to this fragment's onActivityResult, not only to the activity's.
        startActivityForResult(intent,1);
        getActivity().overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    protected class RoomListItemOnclick implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            //点击对应项的时候，进入对应的Activity
            try {
                // The adapter items must be MeetingRoomInfo; a failed cast or any other exception
                // in this path is caught and shown as the unknown-error toast.
                ListAdapter itemAdapter = (ListAdapter) adapterView.getAdapter();
                MeetingRoomInfo item = (MeetingRoomInfo) itemAdapter.getItem(i);
                long roomId = item.getRoomId();
                if (checkGcAndCrashLogin()) {
                    startEnterRoom(roomId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.shortToast(getActivity(), R.string.uknowError);

            }

        }
    }
    /**
     * Subclasses report whether the current login is usable; false makes a click show the
     * login-again toast and leave the room list.
     */
    protected abstract boolean isUserLoginNormal();
}
