/*
 * Join screen that takes a room number and nickname and opens LoadingActivity with a room-list
 * join action, then finishes itself. It extends LinkEnterFinishActivity, so it also closes when
 * the enter-meeting broadcast arrives. The fields are prefilled from the pair saved by
 * LoginHelper, and a shared text watcher enables Join only for valid input. The entered pair is
 * saved back after each join attempt. Back, whether the button or the key, finishes the screen
 * with a slide animation.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.model.DropTextWatcher;
import com.drabefen.fastmeetingcloud.model.login.LoginHelper;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.InputUtil;
import com.drabefen.fastmeetingcloud.util.NetUtil;
import com.drabefen.fastmeetingcloud.util.SystemUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.UiHelper;
import com.wbtech.ums.UmsAgent;

public class JoinRoomActivity extends LinkEnterFinishActivity implements View.OnClickListener {

    private final String TAG = JoinRoomActivity.class.getSimpleName();
    private TextInputEditText edtTxtRoomId, edtTxtNickname;
    private Button btnBack, btnJoinMeeting;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.setSceernOrient(this, R.layout.activity_join_room);
        HstActivityManager.getInstance().addActivity(JoinRoomActivity.this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HstActivityManager.getInstance().finishActivity(JoinRoomActivity.this);
    }

    private void initView() {
        btnBack = findViewById(R.id.btn_back);
        btnJoinMeeting = findViewById(R.id.btn_join_meeting);
        edtTxtRoomId = findViewById(R.id.edtTxt_room_id);
        edtTxtNickname = findViewById(R.id.nick_name_edittext);
        // The nickname limit is set once at creation, 20 on the FM server and 63 otherwise, and it
        // is not rechecked later.
        if (ServerManager.getInstance().isCurFMServer()) {
            InputFilter[] filters = {new InputFilter.LengthFilter(20)};
            edtTxtNickname.setFilters(filters);
        } else {
            InputFilter[] filters = {new InputFilter.LengthFilter(63)};
            edtTxtNickname.setFilters(filters);
        }

    }

    private void initData() {
        btnBack.setOnClickListener(this);
        btnJoinMeeting.setOnClickListener(this);
        //添加textwatch监听
        //合法:设置按钮可以点击
        //非法:设置按钮不可以点击
        edtTxtRoomId.addTextChangedListener(editTextWatcher);
        edtTxtNickname.addTextChangedListener(editTextWatcher);
        edtTxtNickname.addTextChangedListener(new DropTextWatcher(edtTxtNickname));
        // The focus listener and the watcher are field initialisers that run when the object is
        // constructed, before onCreate, so they are non-null here even though they are declared
        // below.
        edtTxtRoomId.setOnFocusChangeListener(mFocusChangeListener);
        edtTxtNickname.setOnFocusChangeListener(mFocusChangeListener);

        // Setting the text fires editTextWatcher, so Join starts enabled only if the saved pair is
        // valid.
        setRoomIdAndNickNameText();
    }

    ///对于edittext，如果获取焦点，则光标要移动到最后。
    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            UiHelper.setEditTextSelectionToEnd(editText);
        }
    };

    private TextWatcher editTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // The rule needs at least 5 room characters and a nickname that is not empty or all
            // spaces. For example, "1234" with "Ann" disables Join, while "12345" with "Ann"
            // enables it.
            boolean meetingRoomFlag = edtTxtRoomId.length() >= 5;
            boolean nameFlag = edtTxtNickname.length() >= 1 && !InputUtil.isAllSpace(edtTxtNickname.getText().toString());
            if (meetingRoomFlag && nameFlag) {
                btnJoinMeeting.setEnabled(true);
            } else {
                btnJoinMeeting.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_back) {

            finish();

            overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);

        } else if (id == R.id.btn_join_meeting) {

            UmsAgent.onEvent(this, "meeting_join_ok");

            SystemUtils.hideSoftInput(JoinRoomActivity.this, v);

            startJoinMeeting();

            // This runs after startJoinMeeting, which may already have called finish(). finish()
            // only schedules the close, so the fields are still readable here. The pair is saved
            // even when the join stopped for lack of network.
            saveJoinInfo(edtTxtNickname.getText().toString(), edtTxtRoomId.getText().toString());

        }
    }

    /**
     * 判断并设置房间号和昵称框的值。
     */
    private void setRoomIdAndNickNameText() {
        String[] roomIdAndNickname = LoginHelper.getRoomNumAndNickname();
        edtTxtNickname.setText(roomIdAndNickname[1]);
        edtTxtRoomId.setText(roomIdAndNickname[0]);
        // Only the room field's cursor is moved to the end.
        UiHelper.setEditTextSelectionToEnd(edtTxtRoomId);
    }

    /**
     * 开始进入房间
     */
    private void startJoinMeeting() {

        // Network is checked before the empty-field check, so a disconnected device shows the
        // toast even when a field is empty.
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtils.shortToast(getString(R.string.netError));
            return;
        }

        String roomIdStr = edtTxtRoomId.getText().toString();
        String nicknameStr = edtTxtNickname.getText().toString();

        if (TextUtils.isEmpty(roomIdStr)
                || TextUtils.isEmpty(nicknameStr)) {
            return;
        }

        Intent joinMeetingIntent = new Intent(this, LoadingActivity.class);
        // The room text must parse as a long; for example, "12345" is sent as 12345L.
        joinMeetingIntent.putExtra("roomId", Long.parseLong(roomIdStr));
        joinMeetingIntent.putExtra("nickname", nicknameStr);
        joinMeetingIntent.setAction("INTENT_ACTION_ROOM_LIST_JOIN_MEETING");
        // This starts LoadingActivity without a result and closes the screen, unlike the main join
        // screen, which waits for a result.
        startActivity(joinMeetingIntent);

        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first BACK event is consumed here. Auto-repeated events fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();

            overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);

            return true;
        } else {

            return super.onKeyDown(keyCode, event);

        }

    }

    private void saveJoinInfo(String nickname, String roomNum) {
        // Null values become empty strings before they are saved.
        if (nickname == null) {
            nickname = "";
        }
        if (roomNum == null) {
            roomNum = "";
        }
        LoginHelper.saveRoomNumAndNickname(roomNum, nickname);
    }
}
