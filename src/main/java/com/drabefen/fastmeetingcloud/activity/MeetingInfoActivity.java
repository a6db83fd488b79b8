/*
 * Shows one meeting room's details in six text rows. It first fills them from the intent extras
 * and the cached GlobalData room, then requests the room from the server. When the reply parses,
 * it replaces the cache and redraws the rows. Both callbacks post their UI work with
 * runOnUiThread, and that work is skipped when the page is no longer active.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.GsonCommon;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.UiHelper;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 会议室信息：名称、房间号、在线人数、最大人数、是否有会议室密码和主持人密码、入会链接。
 * 先显示列表传入的房间(GlobalData.getRoomInfo，人数和房间号也作为 extra 传入)，再向云服务器请求最新的房间信息。
 */
public class MeetingInfoActivity extends AppCompatActivity {

    private static final String TAG = "MeetingInfoActivity";

    private TextView nameTextView;
    private TextView idTextView;
    private TextView userCountTextView;
    private TextView maxUserCountTextView;
    private TextView passwordTextView;
    private TextView urlTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras default to 0, so the id row shows 0 until the cached room or the server
        // reply fills it.
        final long roomId = getIntent().getLongExtra("roomId", 0);
        long curUserCount = getIntent().getLongExtra("curUserCount", 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleTextView = new TextView(this);
        titleTextView.setText(R.string.meeting_info);
        nameTextView = new TextView(this);
        idTextView = new TextView(this);
        userCountTextView = new TextView(this);
        maxUserCountTextView = new TextView(this);
        passwordTextView = new TextView(this);
        urlTextView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(titleTextView, params);
        root.addView(nameTextView, params);
        root.addView(idTextView, params);
        root.addView(userCountTextView, params);
        root.addView(maxUserCountTextView, params);
        root.addView(passwordTextView, params);
        root.addView(urlTextView, params);
        setContentView(root);

        idTextView.setText(String.valueOf(roomId));
        // The extra count is shown as a bare number; showRoomInfo later overwrites it in its
        // labelled form.
        userCountTextView.setText(String.valueOf(curUserCount));
        // With a null cached room, showRoomInfo returns early and the values taken from the extras
        // stay on screen.
        showRoomInfo(GlobalData.getRoomInfo());

        new HttpRequest(this).roomInfoRequest(roomId, new HttpCallback() {
            @Override
            public void success(Call call, Response response) {
                MeetingRoomInfo info = null;
                try {
                    // Any failure reading or parsing the body, including a reply with no room in
                    // it, leaves info null and ends in the unknown-error toast.
                    info = new Gson().fromJson(response.body().string(), GsonCommon.class).getRoomInfo();
                } catch (Exception e) {
                    LogUtil.e(TAG, "", e);
                }
                final MeetingRoomInfo roomInfo = info;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Activity state is checked on the UI thread, just before the views are
                        // touched, so a reply that arrives late does nothing.
                        if (!UiHelper.isActivityActive(MeetingInfoActivity.this)) {
                            return;
                        }
                        if (roomInfo == null) {
                            ToastUtils.shortToast(R.string.uknowError);
                            return;
                        }
                        // The cache is replaced before display, so a later GlobalData.getRoomInfo
                        // returns this fresh room.
                        GlobalData.setRoomInfo(roomInfo);
                        showRoomInfo(roomInfo);
                    }
                });
            }

            @Override
            public void fail(Call call, final int errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (UiHelper.isActivityActive(MeetingInfoActivity.this)) {
                            // Only the network-failure code shows the network message; every other
                            // code shows the generic error.
                            ToastUtils.shortToast(errorCode == HttpRequest.HTTP_REQUEST_FAIL_NET
                                    ? R.string.netError : R.string.uknowError);
                        }
                    }
                });
            }
        });
    }

    private void showRoomInfo(MeetingRoomInfo roomInfo) {
        if (roomInfo == null) {
            return;
        }
        nameTextView.setText(roomInfo.getRoomName());
        idTextView.setText(String.valueOf(roomInfo.getRoomId()));
        userCountTextView.setText("在线人数：" + roomInfo.getCurUserCount());
        maxUserCountTextView.setText("最大人数：" + roomInfo.getMaxUserCount());
        // Each flag reads as present only for the exact string "1"; null or any other value reads
        // as absent.
        passwordTextView.setText("会议室密码：" + ("1".equals(roomInfo.getIfRoomPwd()) ? "有" : "无")
                + "  主持人密码：" + ("1".equals(roomInfo.getIfChairPwd()) ? "有" : "无"));
        // A null or empty URL shows as an empty row.
        urlTextView.setText(TextUtils.isEmpty(roomInfo.getRegUserAttendURL()) ? "" : roomInfo.getRegUserAttendURL());
    }

    @Override
    public void onBackPressed() {
        // Closes the page with the same exit animation pair that AccountLoginActivity and
        // RoomListActivity use.
        finish();
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }
}
