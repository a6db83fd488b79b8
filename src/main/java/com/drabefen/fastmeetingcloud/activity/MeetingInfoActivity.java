package com.drabefen.fastmeetingcloud.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;

/**
 * 会议室信息：名称、房间号、在线人数(房间由 GlobalData.getRoomInfo 传入，人数和房间号也作为 extra 传入)
 */
public class MeetingInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long roomId = getIntent().getLongExtra("roomId", 0);
        long curUserCount = getIntent().getLongExtra("curUserCount", 0);
        MeetingRoomInfo roomInfo = GlobalData.getRoomInfo();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleTextView = new TextView(this);
        titleTextView.setText(R.string.meeting_info);
        TextView nameTextView = new TextView(this);
        nameTextView.setText(roomInfo == null ? "" : roomInfo.getRoomName());
        TextView idTextView = new TextView(this);
        idTextView.setText(String.valueOf(roomId));
        TextView userCountTextView = new TextView(this);
        userCountTextView.setText(String.valueOf(curUserCount));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(titleTextView, params);
        root.addView(nameTextView, params);
        root.addView(idTextView, params);
        root.addView(userCountTextView, params);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }
}
