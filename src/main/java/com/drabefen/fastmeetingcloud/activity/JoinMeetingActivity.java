/*
 * Entry screen where a user either joins a meeting room as a guest with a room number and
 * nickname, or opens account login, tryout or server settings, each of which hands off to another
 * activity. onCreate builds the views, wires one click listener and one text watcher shared by
 * several controls, and restores the saved room number and nickname. It then reads the stored
 * login parameters: if the last meeting did not exit normally, it relaunches the previous login
 * path instead of checking for updates. onResume reapplies the server configuration and reloads
 * the fields when the active server type has changed. Guest joins and tryout go through
 * LoadingActivity with one request code, and a network-error result from it is shown here as a
 * toast.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.callback.NoRepeatClickListener;
import com.drabefen.fastmeetingcloud.dialog.UpdateDialog;
import com.drabefen.fastmeetingcloud.function.CrashAnalysis;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.model.DropTextWatcher;
import com.drabefen.fastmeetingcloud.model.login.LoginHelper;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.model.update.CheckUpdateManager;
import com.drabefen.fastmeetingcloud.model.update.UpdateResponse;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.service.FSLiveService;
import com.drabefen.fastmeetingcloud.service.FakeService;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.Feedback;
import com.drabefen.fastmeetingcloud.util.InputUtil;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.NetUtil;
import com.drabefen.fastmeetingcloud.util.PermissionUtils;
import com.drabefen.fastmeetingcloud.util.SystemUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.ProtocolError;
import com.drabefen.fastmeetingcloud.util.UiHelper;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.wbtech.ums.UmsAgent;

/**
 * 应用程序，加入会议界面。可以临时参加会议，也可以登录参加会议。
 */
public class JoinMeetingActivity extends AppCompatActivity {
    private final String TAG = JoinMeetingActivity.class.getSimpleName();
    /**
     * Request code shared by the tryout and guest-join launches of LoadingActivity;
     * onActivityResult acts only on results carrying this code.
     */
    private final int REQUEST_CODE_LOADING = 1;

    private TextInputEditText edtTxtMeetingRoomNumber, edtTxtNickname;
    private Button btnJoinMeeting, btnAccountLogin, btnJump, btnEnter;
    private Dialog tryoutDialog;
    private View tryoutView;
    private Toolbar toolbar;
    private MenuItem tryoutMenuItem;
    /**
     * Server type seen at the last refresh of the room and nickname fields. It is captured when
     * the activity object is constructed and flipped in onResume whenever ServerManager reports a
     * different type, so the fields reload once per change.
     */
    private boolean cacheFmServer = ServerManager.getInstance().isCurFMServer();

    /**
     * One listener shared by the two main buttons and the two tryout-dialog buttons, dispatched by
     * view id.
     */
    private NoRepeatClickListener noRepeatClickListener = new NoRepeatClickListener() {
        @Override
        protected void onNoRepeatClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_join_meeting) {
                UmsAgent.onEvent(JoinMeetingActivity.this, "home_join");
                // The same setNormalExitToCacheAndLocal(true) call precedes every join, login and
                // tryout launch on this screen.
                WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
                startJoinMeeting();
            } else if (id == R.id.btn_account_login) {
                UmsAgent.onEvent(JoinMeetingActivity.this, "home_login");
                WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
                startLoginByAccount();
            } else if (id == R.id.btn_jump) {
                // Skip only closes the tryout dialog, while Enter also starts the tryout.
                tryoutDialog.dismiss();

            } else if (id == R.id.btn_enter) {
                tryoutDialog.dismiss();
                startTryout();
            }
        }
    };

    private TextWatcher editTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Join is enabled only when the room field has at least 5 characters and the nickname
            // has at least one character and is not all spaces. For example, "1234" with any
            // nickname keeps the button disabled, while "12345" with "Bo" enables it.
            boolean meetingRoomFlag = edtTxtMeetingRoomNumber.length() >= 5;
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

    ///对于edittext，如果获取焦点，则光标要移动到最后。
    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The cast assumes the listener is attached only to EditText views, as initData does.
            // The cursor is moved on both focus gain and focus loss, because hasFocus is ignored.
            EditText editText = (EditText) v;
            UiHelper.setEditTextSelectionToEnd(editText);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "JoinMeetingActivity onCreate called");
        DeviceUtil.setSceernOrient(this, R.layout.activity_join_meeting);
        // The activity is registered with HstActivityManager here and finished through it in
        // onDestroy.
        HstActivityManager.getInstance().addActivity(JoinMeetingActivity.this);
        initView();
        initData();
        // checkCrashLogin returns false after it relaunches the previous login path, and the
        // update check is skipped in that case.
        if (checkCrashLogin()) {
            checkUpdate();
        }
        startFSLive();
        //判断和请求权限
        PermissionUtils.requestAllPermissions(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HstActivityManager.getInstance().finishActivity(JoinMeetingActivity.this);
    }


    private void initView() {
        edtTxtMeetingRoomNumber = findViewById(R.id.meeting_room_number_edittext);
        edtTxtNickname = findViewById(R.id.nick_name_edittext);
        btnJoinMeeting = findViewById(R.id.btn_join_meeting);
        btnAccountLogin = findViewById(R.id.btn_account_login);
        // The tryout view is inflated without a parent so it can become the Dialog content in
        // initData. Its buttons are therefore looked up in that view, not in the activity.
        tryoutView = LayoutInflater.from(JoinMeetingActivity.this).inflate(R.layout.dialog_tryout_meeting, null);
        btnJump = tryoutView.findViewById(R.id.btn_jump);
        btnEnter = tryoutView.findViewById(R.id.btn_enter);

        toolbar = findViewById(R.id.toolbar);
        // The menu is inflated straight into the toolbar rather than through onCreateOptionsMenu,
        // so item clicks are handled only by setToolbarMenuListener.
        toolbar.inflateMenu(R.menu.join_meeting_menu);
        tryoutMenuItem = toolbar.getMenu().findItem(R.id.tryout);
    }

    private void initData() {
        btnJoinMeeting.setOnClickListener(noRepeatClickListener);
        btnAccountLogin.setOnClickListener(noRepeatClickListener);
        btnJump.setOnClickListener(noRepeatClickListener);
        btnEnter.setOnClickListener(noRepeatClickListener);
        edtTxtMeetingRoomNumber.addTextChangedListener(editTextWatcher);
        edtTxtNickname.addTextChangedListener(editTextWatcher);
        // The nickname field gets a DropTextWatcher in addition to the shared validity watcher.
        edtTxtNickname.addTextChangedListener(new DropTextWatcher(edtTxtNickname));


        edtTxtMeetingRoomNumber.setOnFocusChangeListener(mFocusChangeListener);
        edtTxtNickname.setOnFocusChangeListener(mFocusChangeListener);

        setToolbarMenuListener();
        // The dialog is built here, and its Skip and Enter buttons are served by
        // noRepeatClickListener, which was attached above.
        tryoutDialog = new Dialog(JoinMeetingActivity.this, R.style.inputRoomPasswordDialog);
        tryoutDialog.setContentView(tryoutView);
        showTryoutDialog();
        // Setting the text fires editTextWatcher, so the Join button's enabled state matches the
        // restored values. The fields are filled before checkCrashLogin, which may call
        // startJoinMeeting with them.
        setRoomIdAndNickNameText();
        UmsAgent.onEvent(this, "home_load");
    }

    @Override
    protected void onResume() {
        // The server config is reset before the comparison below and before setNickNameMaxLength,
        // so both see the restored server type.
        ServerManager.getInstance().resetServerByLastConfig();
        setTryoutMenuItemVisible();
        setNickNameMaxLength();
        if (cacheFmServer != ServerManager.getInstance().isCurFMServer()) {
            setRoomIdAndNickNameText();
            // Flipping works instead of re-reading because the value is a boolean that has just
            // been shown to differ from the current type.
            cacheFmServer = !cacheFmServer;
        }
        super.onResume();
        UmsAgent.onResume(JoinMeetingActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmsAgent.onPause(JoinMeetingActivity.this);
    }

    @Override
    protected void onStop() {
        // Any pending update check is cancelled when the screen stops, so no result arrives for a
        // hidden screen.
        CheckUpdateManager.cancelCheckUpdate();
        super.onStop();
    }

    private void setToolbarMenuListener() {
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.tryout) {
                    UmsAgent.onEvent(HstApplication.getContext(), "home_demo");
                    WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
                    startTryout();
                } else if (id == R.id.setting) {
                    startServerSettingActivity();
                }
                // Returns true for every item, including ids that match neither branch.
                return true;
            }
        });
    }

    /**
     * 判断并设置房间号和昵称框的值。
     */
    private void setRoomIdAndNickNameText() {
        // Index 0 holds the room number and index 1 holds the nickname.
        String[] roomIdAndNickname = LoginHelper.getRoomNumAndNickname();
        edtTxtNickname.setText(roomIdAndNickname[1]);
        edtTxtMeetingRoomNumber.setText(roomIdAndNickname[0]);
        UiHelper.setEditTextSelectionToEnd(edtTxtMeetingRoomNumber);
        UiHelper.setEditTextSelectionToEnd(edtTxtNickname);
    }

    /**
     * 设置输入框最大长度
     */
    private void setNickNameMaxLength() {
        // The nickname limit depends on server type: 20 characters on the FM server, 63 otherwise.
        // setFilters replaces any earlier filter array, so the limits do not stack across resumes.
        if (ServerManager.getInstance().isCurFMServer()) {
            InputFilter[] filters = {new InputFilter.LengthFilter(20)};
            edtTxtNickname.setFilters(filters);
        } else {
            InputFilter[] filters = {new InputFilter.LengthFilter(63)};
            edtTxtNickname.setFilters(filters);
        }
    }

    /**
     * 隐藏"体验会议"菜单项。
     */
    private void setTryoutMenuItemVisible() {
        // This always hides the tryout item, and it runs on every resume.
        tryoutMenuItem.setVisible(false);
    }


    /**
     * Only a successful check reaches the UI, by showing the update dialog; failures and
     * cancellations are only logged.
     */
    private void checkUpdate() {
        CheckUpdateManager.checkUpdate(new CheckUpdateManager.CheckUpdateCallBack() {
            @Override
            public void checkSuccess(UpdateResponse info) {
                showUpdateDialog(info);
            }

            @Override
            public void checkFail(CheckUpdateManager.CheckUpdateState errorCode) {
                LogUtil.i(TAG, "onCheckFail() errorCode=" + errorCode);
            }

            @Override
            public void checkCanceled() {
                LogUtil.i(TAG, "checkCanceled()");
            }
        });
    }

    private void startServerSettingActivity() {
        Intent serverIntent = new Intent(this, ServerSettingActivity.class);
        startActivity(serverIntent);
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    /**
     * 根据账号登录
     */
    private void startLoginByAccount() {
        Intent loginIntent = new Intent(JoinMeetingActivity.this, AccountLoginActivity.class);
        startActivity(loginIntent);
        overridePendingTransition(R.anim.activity_translate2, R.anim.activity_translate1);
    }

    private void startTryout() {
        Intent intent = new Intent(JoinMeetingActivity.this, LoadingActivity.class);
        intent.setAction("INTENT_ACTION_TRYOUT_MEETING");
        startActivityForResult(intent, REQUEST_CODE_LOADING);
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    /**
     * 临时参加会议，跳转至会议页面。
     * 1.隐藏软键盘
     * 2.保存房间号和昵称，判断网络状态是否连通
     * 3.跳转页面
     */
    private void startJoinMeeting() {
        SystemUtils.hideSoftInput(JoinMeetingActivity.this, btnJoinMeeting);
        final String roomIdStr = edtTxtMeetingRoomNumber.getText().toString();
        String nicknameStr = edtTxtNickname.getText().toString();

        // The button stays disabled for short input, so this guard matters for the direct call
        // from checkCrashLogin.
        if (TextUtils.isEmpty(roomIdStr)
                || TextUtils.isEmpty(nicknameStr)) {
            return;
        }
        // Save for displaying the next time
        LoginHelper.saveRoomNumAndNickname(roomIdStr, nicknameStr);

        // The values are saved before the network check, so they are kept even when the join stops
        // for lack of network.
        if (!NetUtil.isNetworkAvailable(JoinMeetingActivity.this)) {
            ToastUtils.shortToast(R.string.netError);
            return;
        }
        Intent joinMeetingIntent = new Intent(JoinMeetingActivity.this, LoadingActivity.class);
        // The room text must parse as a long; for example, "12345" is sent as 12345L.
        joinMeetingIntent.putExtra("roomId", Long.parseLong(roomIdStr));
        joinMeetingIntent.putExtra("nickname", nicknameStr);
        joinMeetingIntent.setAction("INTENT_ACTION_JOIN_MEETING");
        startActivityForResult(joinMeetingIntent, REQUEST_CODE_LOADING);
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }


    private void showTryoutDialog() {
        XmlUtil.isFirstShowTryoutDialog(JoinMeetingActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the network-error result shows a toast, and every other result from LoadingActivity
        // is ignored.
        if (requestCode == REQUEST_CODE_LOADING) {
            switch (resultCode) {
                case ProtocolError.WPROTOCOL_RESULT_NET_ERROR:
                    // 进入房间失败时提示网络错误。
                    ToastUtils.shortToast(R.string.netError);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 显示更新对话框
     */
    private void showUpdateDialog(UpdateResponse response) {
        if (isFinishing() || isDestroyed()) {
            // 容错，当Activity已结束，Update就不显示了。
            return;
        }
        UpdateDialog updateDialog = new UpdateDialog(this, R.style.inputRoomPasswordDialog);
        updateDialog.setUpdateResponse(response);
        updateDialog.show();
    }

    /**
     * 解析出Native层的Crash日志后，将Crash日志上传至服务器。
     */
    private void uploadNativeCrash() {
        // The flag is cleared only after the upload steps are started, so a later call does not
        // send the same crash again.
        final boolean crashFlag = XmlUtil.getNativeCrashFlag(getApplicationContext());
        if (!crashFlag) {
            return;
        }
        LogUtil.i(TAG, "uploadNativeCrash()");
        // Native层Crash上传。
        Feedback feedback = new Feedback(JoinMeetingActivity.this);
        feedback.createFeedbackXML("", "Crash");
        feedback.zipCrashFile();
        feedback.uploadCrash();

        XmlUtil.setNativeCrashFlag(this, false);
    }


    private boolean checkCrashLogin() {
        LoginParam loginParam = ConfConfig.getInstance().ReadLoginParam();
        // After a normal exit there is nothing to resume, so returning true lets onCreate check
        // for updates.
        if (loginParam.bExitNormalOnMeetingRoom) {
            return true;
        } else {
            // 1：账号登录，2：临时加入房间
            if (loginParam.nUserLoginType == 1) {
                startLoginByAccount();
            } else if (loginParam.nUserLoginType == 2) {
                startJoinMeeting();
            }
            // Any path that reaches here returns false, whether or not a login type matched, so
            // onCreate skips the update check.
            return false;
        }
    }

    /**
     * 开启保活服务，仅限 API 18 至 23
     */
    private void startFSLive() {
        if (Build.VERSION.SDK_INT >= 18 && Build.VERSION.SDK_INT <= 23) {
            Intent fsLiveService = new Intent(this, FSLiveService.class);
            startService(fsLiveService);
            Intent fakeService = new Intent(this, FakeService.class);
            startService(fakeService);
        }
    }

    private void upLoadCrashToAnalysis() {
        CrashAnalysis crashAnalysis = new CrashAnalysis(JoinMeetingActivity.this);
        crashAnalysis.postCrash();
    }

}
