/*
 * Shows a spinning loading screen that turns an incoming intent into either an account login or
 * entry into a meeting room. getIntentAction dispatches on the intent action and sets loginType.
 * HTTP and private-channel login results are posted to a Handler that holds the activity weakly;
 * on success it opens the room list or starts the room, and on failure it finishes. Room startup
 * runs through a StartupRoomConfState whose callbacks report progress, ask for passwords and
 * deliver the result, guarded by a one-minute timeout. Each path edits and saves the shared login
 * parameters in ConfDataContainer's cache before it starts the room, and the back key cancels
 * through a worker thread before finishing.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.InputPasswordDialog;
import com.drabefen.fastmeetingcloud.domain.CurrentUserInfo;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.HttpLoginInfo;
import com.drabefen.fastmeetingcloud.domain.LoginResponse;
import com.drabefen.fastmeetingcloud.domain.MyRoomListManager;
import com.drabefen.fastmeetingcloud.domain.RoomListManager;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.model.login.AccountLoginManager;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.model.login.ServerParam;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.HstLinkParser;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.NetworkXML;
import com.drabefen.fastmeetingcloud.util.ProtocolError;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.UiHelper;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.StartupRoomConfState;
import com.drabefen.nativeapi.interfaces.StartupRoomConfStateNotify;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

public class LoadingActivity extends AppCompatActivity {
    private final String TAG = "Loading2Activity";
    /**
     * Static, so it outlives this instance: the actions for room-list join, search and room list
     * never set it and reuse whatever an earlier launch left; startMeetingActivity turns it into
     * roomLoginType 2 or 0.
     */
    private static boolean isThirdLogin = false;
    private ImageView ivLoding;
    private TextView tvProgess;
    /**
     * Created while the activity is constructed on the main thread, so messages posted from HTTP
     * or login callbacks are handled on the UI thread.
     */
    private UIHandler handler = new UIHandler(this);
    /**
     * The failure message carries its error code in arg1; a success message carries nothing.
     */
    private final int HANDLER_MSG_LOGIN_SUCCESS = 1;
    private final int HANDLER_MSG_LOGIN_FAIL = 2;
    /**
     * Only the account, link-account and app-account types get a success branch in UIHandler; the
     * room list, search and tryout types change how room errors are mapped, and the private
     * room-number type enables server retry on session failure.
     */
    private final int LOGIN_TYPE_ACCOUNT = 0;
    private final int LOGIN_TYPE_LINK_ACCOUNT = 1;
    private final int LOGIN_TYPE_APP_ACCOUNT = 2;
    private final int LOGIN_TYPE_LINK_PRIVATE_ACCOUNT = 3;
    private final int LOGIN_TYPE_LINK_PRIVATE_ROOM_NUM = 4;
    private final int LOGIN_TYPE_ROOM_LIST = 5;
    private final int LOGIN_TYPE_ROOM_SEARCH = 6;
    private final int LOGIN_TYPE_TRYOUT = 7;
    /**
     * One minute in milliseconds; every call that starts the room posts timeoutRunnable with this
     * delay.
     */
    private final int TO_TIME = 60000;
    private int loginType = LOGIN_TYPE_ACCOUNT;
    /**
     * Counts how often the password dialog has been shown; from the second time on, the dialog
     * opens with an error message.
     */
    private int passwdErrorCount = 0;
    /**
     * Position of the next entry in privateServers to try; only setPrivateRoomLinkLoginServer
     * advances it.
     */
    private int privateRoomLoginServerIndex = 0;
    private RotateAnimation rotateAnimation;
    private StartupRoomConfState startupRoomConfState;
    /**
     * Last state reported by OnState; once it is 5 or more, the back key no longer cancels entry.
     */
    private int enterRoomState = 0;

    /** 私有通道登录时服务器列表 */
    private List<ServerParam> privateServers;
    /** 第三方私有通道登录是否结束 */
    private boolean isPrivateAccountLoginFinished = true;
    /**
     * Set when a cancel begins, so repeated back presses are swallowed until the activity
     * finishes.
     */
    private boolean isLoginCanceling = false;

    /**
     * Handles the password-grant login: the JSON body is parsed with Gson into HttpLoginInfo and
     * stored globally before success is posted. A missing body or bad JSON ends in the catch,
     * which posts failure with arg1 left at 0.
     */
    private HttpCallback httpCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                // The body can be read only once, so it is taken as a string first and then
                // parsed.
                String jsonString = response.body().string();
                HttpLoginInfo info = new Gson().fromJson(jsonString, HttpLoginInfo.class);
                GlobalData.setHttpLoginInfo(info);
                handler.sendEmptyMessage(HANDLER_MSG_LOGIN_SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(HANDLER_MSG_LOGIN_FAIL);
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            sendAccountLoginFailMsg(errorCode);
        }
    };

    /**
     * Handles the third-party grant login; on success it does not finish the login itself but
     * chains a current-user request, and userInfoCallback posts the final result.
     */
    private HttpCallback qqCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String jsonString = response.body().string();
                HttpLoginInfo info = new Gson().fromJson(jsonString, HttpLoginInfo.class);
                GlobalData.setHttpLoginInfo(info);
                // 已绑定的账号：先取当前用户信息，入会时用其账号和密码
                new HttpRequest(LoadingActivity.this).getCurrentUserInfoRequest(userInfoCallback);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(HANDLER_MSG_LOGIN_FAIL);
            }
        }

        //QQ、微信登录返回400时，跳转到登录成功界面
        @Override
        public void fail(Call call, int errorCode) {
            // An HTTP 400 on this path is not treated as an error: it opens LoginSuccessActivity
            // and closes this screen.
            if (errorCode == HttpRequest.HTTP_REQUEST_FAIL_400) {
                Intent intent = new Intent(LoadingActivity.this, LoginSuccessActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
                finish();
            } else {
                sendAccountLoginFailMsg(errorCode);
            }
        }
    };

    /**
     * Stores the user info from the response globally; accountEnterMeeting later reads the account
     * name and password from it.
     */
    private HttpCallback userInfoCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String jsonString = response.body().string();
                CurrentUserInfo userInfo = new Gson().fromJson(jsonString, CurrentUserInfo.class);
                GlobalData.setCurrentUserInfo(userInfo.getUserInfo());
                handler.sendEmptyMessage(HANDLER_MSG_LOGIN_SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(HANDLER_MSG_LOGIN_FAIL);
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            sendAccountLoginFailMsg(errorCode);
        }
    };

    /**
     * Receives the room starter's events; requestEnterMeeting registers it through initAction
     * before the first startup.
     */
    private StartupRoomConfStateNotify startupRoomCallback = new StartupRoomConfStateNotify() {
        @Override
        public void OnUserCancel() {
            LogUtil.i(TAG, "OnUserCancel()");
        }

        @Override
        public void OnState(int nState) {
            LogUtil.i(TAG, "OnState() nState=" + nState);
            // The timeout is removed only when state 2 arrives, so later states are not bounded by
            // the one-minute limit.
            enterRoomState = nState;
            if (nState == 2) {
                handler.removeCallbacks(timeoutRunnable);
            }
            // States 0 to 10 map to their own progress strings; any other state shows the literal
            // "loading".
            String progress = getEnterMeetingProgress(nState);
            tvProgess.setText(progress);
        }

        @Override
        public void OnSessionCreateFailed() {
            LogUtil.i(TAG, "OnSessionCreateFailed()");
            dealSessionFail();
        }

        @Override
        public void OnSessionClosed() {
            LogUtil.i(TAG, "OnSessionClosed()");
            dealSessionFail();
        }

        @Override
        public void OnNeedUpdate(boolean bMustUpdate, String strUpgradeVersion, String[] UpgradeInfos) {
            LogUtil.i(TAG, "OnNeedUpdate() bMustUpdate=" + bMustUpdate + " strUpgradeVersion=" + strUpgradeVersion);
            // Startup goes on whether or not bMustUpdate is set.
            startupRoomConfState.StartupMeetingRoomWhenUpdateLater();
        }

        @Override
        public void OnActionResult(int nResult) {
            LogUtil.i(TAG, "OnActionResult() nResult=" + nResult);
            // A result of 0 means the room was entered; any other value is an error code shown as
            // a toast before the room login is cancelled.
            if (nResult == 0) {
                startMeetingActivity();
            } else {
                //提示进入房间错误的原因，并取消房间启动器的对象
                handleEnterRoomActionFail(nResult);
            }
        }

        @Override
        public void InputRoomPassword(String strPassword) {
            LogUtil.i(TAG, "InputRoomPassword()");
            // The dialog's OK button stores the password and resumes startup, and its cancel
            // button ends the room login.
            showInputPasswordDialog();
        }

        private void handleEnterRoomActionFail(int nResult) {
            // Marks the exit as normal before cancelling, matching the timeout and session-failure
            // paths.
            WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
            int error = nResult;
            // 从房间列表、搜索或体验入会时，8450按8469处理
            if ((loginType == LOGIN_TYPE_ROOM_LIST || loginType == LOGIN_TYPE_ROOM_SEARCH || loginType == LOGIN_TYPE_TRYOUT) &&
                    nResult == ProtocolError.WPROTOCOL_RESULT_ROOMNOTFOUND) {
                error = ProtocolError.WPROTOCOL_RESULT_ROOM_NOT_EXIST;
            }
            // Shows the mapped error, then releases the starter on a worker thread and finishes.
            finishForEnterRoomFailResult(error);
        }

        private void dealSessionFail() {
            // Retries only for private room-number links; the && short-circuit keeps
            // setPrivateRoomLinkLoginServer away from other types, where privateServers is never
            // set. With three servers, dealLinkMode already used the first, so the first two
            // failures move on to the second and third, and the third failure ends with a network
            // error.
            if (loginType == LOGIN_TYPE_LINK_PRIVATE_ROOM_NUM && setPrivateRoomLinkLoginServer()) {
                // The pending timeout is removed before a new one is posted, so only one is ever
                // waiting.
                handler.removeCallbacks(timeoutRunnable);
                //用新服务器地址重新登录
                startupRoomConfState.StartupMeetingRoom();
                //1分钟后超时。
                handler.postDelayed(timeoutRunnable, TO_TIME);
            } else {
                WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
                finishForEnterRoomFailResult(ProtocolError.WPROTOCOL_RESULT_NET_ERROR);
            }
        }
    };

    /**
     * Fires after TO_TIME unless state 2 arrived first or resetHandlerAndFinish cleared the
     * handler; it then shows a network error and cancels the room login.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            //已经退出，则不再处理
            if (null == startupRoomConfState) {
                return;
            }
            // A null starter means the room login was already released, so the check above stops a
            // second cancel.
            LogUtil.i(TAG, "startup timeout  cancelLogin startup");
            WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
            finishForEnterRoomFailResult(ProtocolError.WPROTOCOL_RESULT_NET_ERROR);
        }
    };

    /**
     * 第三方私有通道登录回调。由于此回调属性外部对象，在回调中使用activity也属于引用，
     * 所以不能使用静态类。
     */
    private class PrivateLoginCallback implements AccountLoginManager.OnLoginCallback {
        @Override
        public void onLoginSuccess() {
            LogUtil.i(TAG, "private loading is success");
            // Clearing the flag makes the back key skip cancelPrivateAccountLogin from now on.
            isPrivateAccountLoginFinished = true;
            GlobalData.setPrivateAccountLogin(true);

            // UIHandler then dispatches on loginType, exactly as for an HTTP login success.
            handler.sendEmptyMessage(HANDLER_MSG_LOGIN_SUCCESS);
        }

        @Override
        public void onLoginFailed(int code) {
            LogUtil.i(TAG, "private loading is fail, code = " + code);
            // The failure code goes to the handler in arg1 and ends in finishForLoginFailResult.
            isPrivateAccountLoginFinished = true;
            sendAccountLoginFailMsg(code);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, which animates ivLoding, and before getIntentAction,
        // which writes progress text into tvProgess.
        super.onCreate(savedInstanceState);
        DeviceUtil.setSceernOrient(this, R.layout.activity_loding);
        HstActivityManager.getInstance().addActivity(this);
        LogUtil.i(TAG, "onCreate()");
        initView();
        initData();
        getIntentAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the activity manager's tracking.
        HstActivityManager.getInstance().finishActivity(this);
        LogUtil.i(TAG, "onDestroy()");
        // Stops the endless spinner.
        rotateAnimation.cancel();
        // Releases the starter here only if a cancel path has not already released it and set it
        // to null.
        if (startupRoomConfState != null) {
            //释放启动小框对象
            startupRoomConfState.finalize();
            startupRoomConfState = null;
        }
    }

    private void initView() {
        ivLoding = findViewById(R.id.iv_loading);
        tvProgess = findViewById(R.id.tv_loading);
    }

    private void initData() {
        // Turns once around the view's centre every 500 ms and repeats without end.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        ivLoding.startAnimation(rotateAnimation);
    }

    private void getIntentAction() {
        Intent intent = getIntent();
        if(intent == null){
            finishWithAnimation();
            return;
        }
        String action = intent.getAction();
        // A string switch throws on null, so a missing action becomes "" and falls to the default
        // branch, which finishes.
        if (action == null) {
            action = "";
        }

        LogUtil.i(TAG, "getIntentAction() action=" + action);

        switch (action) {
            // Deep-link entry: a broadcast announces the meeting entry first, and a link that
            // cannot be parsed or is incomplete closes the screen.
            case Intent.ACTION_VIEW:
                isThirdLogin = true;
                sendEnterMeetingBroadcast();
                if (!dealLinkMode(intent)) {
                    finishWithAnimation();
                }
                break;
            // Third-party login uses the binding response already stored in GlobalData instead of
            // the intent's extras.
            case "INTENT_QQ_WX_LOGIN":
                isThirdLogin = true;
                requestQQWXLogin(intent);
                break;

            // Both actions carry account data in extras; a bundle with a room ID goes straight
            // into the room, and otherwise all four server and credential values are needed for an
            // account login.
            case "INTENT_ACTION_ACCOUNT_AND_JOIN_MEETING":
            case "intent_app_action":
                Log.d("infelt","loadingactivity   INTENT_APP_ACTION");
                isThirdLogin = true;
                sendEnterMeetingBroadcast();
                if (!dealAPPMode(intent.getExtras())){
                    finishWithAnimation();
                }
                break;

            // Plain credential login; on success UIHandler opens the room list after a short
            // delay.
            case "INTENT_ACCOUNT_AND_PASSWORD_LOGING":
                isThirdLogin = false;
                loginByAccountPassword(intent);
                break;

            // Falls through on purpose: a plain join clears isThirdLogin, then both actions join
            // by room number, with loginType left at its account default.
            case "INTENT_ACTION_JOIN_MEETING":
                isThirdLogin = false;
            case "INTENT_ACTION_ROOM_LIST_JOIN_MEETING":
                roomNumberEnterMeeting(intent);
                break;
            // loginType is set before entering, so handleEnterRoomActionFail can remap the
            // room-not-found code for this source.
            case "INTENT_ACTION_SEARCH_ROOM":
                loginType = LOGIN_TYPE_ROOM_SEARCH;
                accountEnterMeeting(intent);
                break;
            case "INTENT_ACTION_ROOM_LIST":
                loginType = LOGIN_TYPE_ROOM_LIST;
                accountEnterMeeting(intent);
                break;
            // Tryout uses a room ID from NetworkXML and a generated nickname, with no account.
            case "INTENT_ACTION_TRYOUT_MEETING":
                isThirdLogin = false;
                loginType = LOGIN_TYPE_TRYOUT;
                tryoutEnterMeeting();
                break;

            // Any unknown action closes the screen at once.
            default:
                finishWithAnimation();
                break;
        }
    }

    /**
     * Finishes with the slide-out transition shared by every early exit.
     */
    private void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.activity_translate8,R.anim.activity_translate7);
    }

    /**
     * 读取账号与密码直接进行登录
     */
    private void loginByAccountPassword(Intent intent) {
        // Both values come as string extras; loginType is then set to account, so a success goes
        // to the room list.
        String username = intent.getStringExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME");
        String password = intent.getStringExtra("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD");
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            finishWithAnimation();
        }

        tvProgess.setText(getString(R.string.loging));
        loginType = LOGIN_TYPE_ACCOUNT;
        // requestAccountLogin sends no request when either value is empty.
        requestAccountLogin(username, password);
    }

    private void requestQQWXLogin(Intent intent) {
        // Needs the binding response stored before this activity started; without it, or with an
        // empty openId, token or type, the method returns without sending a request.
        LoginResponse response = GlobalData.getBindingLoginResponse();
        if (null == intent || null == response) {
            return;
        }

        String openId = response.getOpenId();
        String token = response.getToken();
        LoginResponse.LoginType loginType = response.getType();
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token) || loginType == null) {
            return;
        }

        // Stays empty for a login type that is neither of the two checked below.
        String grantType = "";
        if (loginType == LoginResponse.LoginType.QQ) {
            grantType = "third_party_qq";
        } else if (loginType == LoginResponse.LoginType.WeChat) {
            grantType = "third_party_wx";
        }

        tvProgess.setText(getString(R.string.waiting));
        HttpRequest request = new HttpRequest(this);
        request.loginRequest(openId, token, grantType, qqCallback);
    }

    /**
     * The current server decides the path: that server type logs in over HTTP, while any other
     * server goes through AccountLoginManager's private channel.
     */
    private void requestAccountLogin(String username, String password) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return;
        }

        // 根据当前服务器类型选择登录方式
        if (ServerManager.getInstance().isCurFMServer()) {
            fmAccountLogin(username, password);
        } else {
            // Cleared before the private login starts, so a back press in the meantime cancels it;
            // PrivateLoginCallback sets it back either way.
            isPrivateAccountLoginFinished = false;
            // 通知小框登录第三方私有通道的账号信息
            AccountLoginManager.getInstance().login(username, password, new PrivateLoginCallback());
        }
    }

    /**
     * The credentials are cached before the HTTP request, so they stay in the login parameters
     * even if the request fails.
     */
    private void fmAccountLogin(String username, String password) {
        // 缓存普通登录的账号密码信息
        setLoginInfoToCache(username, password);

        HttpRequest request = new HttpRequest(this);
        request.loginRequest(username, password, "password", httpCallback);
    }

    /**
     * 缓存账号登录的用户名和密码并保存到小框
     */
    private void setLoginInfoToCache(String strLastUserName, String strUserPassword) {
        if (TextUtils.isEmpty(strLastUserName) || TextUtils.isEmpty(strUserPassword)) {
            return;
        }
        // The cached LoginParam is changed in place, then written back and saved through
        // ConfDataContainer.
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.strLastUserName = strLastUserName;
        loginParam.strUserPassword = strUserPassword;
        loginParam.bSaveUserPassword = false;
        // Type 1 with bLoginWithUnRegister false is used on every account path in this activity;
        // the room-number path uses type 2 with true.
        loginParam.nUserLoginType = 1;
        loginParam.bLoginWithUnRegister = false;
        // 沿用上一次登录参数中的正常退出标记
        loginParam.bExitNormalOnMeetingRoom = ConfConfig.getInstance().ReadLoginParam().bExitNormalOnMeetingRoom;

        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    /**
     * A static nested class with a WeakReference, so queued messages do not keep a finished
     * activity from being collected.
     */
    private static class UIHandler extends Handler {
        private WeakReference<LoadingActivity> weakReference;

        public UIHandler(LoadingActivity activity) {
            super();
            weakReference = new WeakReference<LoadingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoadingActivity activity = weakReference.get();
            // Messages that arrive after the activity is gone or no longer active are dropped.
            if (!UiHelper.isActivityActive(activity)) {
                return;
            }
            if (msg.what == activity.HANDLER_MSG_LOGIN_SUCCESS) {
                // Both room lists are cleared on every successful login so the next screen loads
                // fresh data; login types without a branch below do nothing more.
                RoomListManager.clearAll();
                MyRoomListManager.clearAll();
                if (activity.loginType == activity.LOGIN_TYPE_ACCOUNT) {
                    activity.startRoomListActivity();
                } else if (activity.loginType == activity.LOGIN_TYPE_LINK_ACCOUNT) {
                    activity.requestEnterMeeting();
                } else if (activity.loginType == activity.LOGIN_TYPE_APP_ACCOUNT) {
                    activity.startRoomListActivity();
                }
            } else if (msg.what == activity.HANDLER_MSG_LOGIN_FAIL) {
                // arg1 holds the error code from sendAccountLoginFailMsg, or 0 for empty failure
                // messages.
                activity.finishForLoginFailResult(msg.arg1);
            }
        }
    }

    /**
     * Safe to call from callback threads because the message goes to the handler's main-thread
     * queue.
     */
    private void sendAccountLoginFailMsg(int errorCode) {
        Message message = handler.obtainMessage();
        message.arg1 = errorCode;
        message.what = HANDLER_MSG_LOGIN_FAIL;
        handler.sendMessage(message);
    }

    /**
     * The 400 ms delay is on the handler, so resetHandlerAndFinish removes it too; the activity
     * check covers it running after the screen has closed.
     */
    private void startRoomListActivity() {
        //延迟400毫秒后跳转到房间列表
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UiHelper.isActivityActive(LoadingActivity.this)) {
                    turnToRoomListActivity();
                }
            }
        }, 400);
    }

    private void turnToRoomListActivity() {
        startActivity(new Intent(this, RoomListActivity.class));
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
        finish();
    }

    /**
     * 体验入会
     */
    private void tryoutEnterMeeting() {
        // An empty or blank ID returns with no room entry started.
        String roomIdString = NetworkXML.getTryoutRoomId(this).trim();
        if (TextUtils.isEmpty(roomIdString)) {
            return;
        }

        // If the ID cannot be parsed, roomId stays 0 and entry still goes ahead with it.
        long roomId = 0;
        try {
            roomId = Long.parseLong(roomIdString);
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "", e);
        }

        // nextInt(899) yields 0 to 898, so the suffix runs from 100 to 998; a model "X1" with 457
        // gives "X1用户457".
        int random = new Random().nextInt(899) + 100;
        String nickName = android.os.Build.MODEL + "用户" + random;
        //先不传密码，随后再设置密码。
        setLoginParamForRoomIdLogin(roomId, nickName, null);
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        //临时设置。
        loginParam.strRoomPassword = "111111";
        setLoginParam(loginParam);

        // 根据ID更新当前小框缓存的房间列表中的房间状态
        ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(roomId);

        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
        requestEnterMeeting();
    }

    /**
     * The extra tells MeetingActivity how the room was entered: 2 after any third-party, link or
     * app launch, 0 otherwise.
     */
    private void startMeetingActivity() {
        Intent intent = new Intent(this, MeetingActivity.class);
        intent.putExtra("roomLoginType", isThirdLogin?2:0);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
        // 清除保存的房间密码
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // Clearing the password after launching keeps it from being used on a later room login.
        loginParam.strRoomPassword = null;
        setLoginParam(loginParam);
        finish();
    }

    /**
     * 房间登录缓存参数，只缓存房间登录时的参数。
     */
    private void setLoginParamForRoomIdLogin(long dwLoginRoomID, String strLastNickName, String strRoomPassword) {
        // An empty nickname returns before anything is cached, so the login parameters keep their
        // earlier values.
        if (TextUtils.isEmpty(strLastNickName)) {
            return;
        }
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // Type 2 with bLoginWithUnRegister true marks a room-number login without an account.
        loginParam.nUserLoginType = 2;
        loginParam.bLoginWithUnRegister = true;
        loginParam.dwLoginRoomID = dwLoginRoomID;
        loginParam.strLastNickName = strLastNickName;
        loginParam.strRoomPassword = strRoomPassword;
        // 根据ID更新当前小框缓存的房间列表中的房间状态
        ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(dwLoginRoomID);
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    private void setLoginParam(LoginParam loginParam) {
        if (loginParam == null) {
            return;
        }
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    /**
     * The starter is created once and reused, so retries and password resumes keep the same
     * callbacks; each call posts another timeout.
     */
    private void requestEnterMeeting() {
        if (startupRoomConfState == null) {
            startupRoomConfState = new StartupRoomConfState();
            startupRoomConfState.initAction(startupRoomCallback);
        }
        startupRoomConfState.StartupMeetingRoom();
        //1分钟后超时。
        handler.postDelayed(timeoutRunnable, TO_TIME);
    }

    private void roomNumberEnterMeeting(Intent intent) {
        if (intent == null) {
            return;
        }
        String nickName = intent.getStringExtra("nickname");
        // roomId arrives as a long (JoinMeetingActivity, JoinRoomActivity) or as a String (StartTheMiddleTierActivity)
        Object roomIdExtra = intent.getExtras() == null ? null : intent.getExtras().get("roomId");
        // String.valueOf gives the same text for either type, so a long 123456 and the string
        // "123456" both parse to 123456 below.
        String roomId = roomIdExtra == null ? null : String.valueOf(roomIdExtra);
        String roomPassword = intent.getStringExtra("roomPassWd");

        if (TextUtils.isEmpty(nickName)) {
            return;
        }

        setLoginParamForRoomIdLogin(Long.parseLong(roomId), nickName, roomPassword);
        requestEnterMeeting();
    }

    /**
     * The room ID comes as a long extra, with -1 meaning absent; either missing case finishes
     * without the exit animation.
     */
    private void accountEnterMeeting(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        long roomId = intent.getLongExtra("roomId", -1);
        if (roomId == -1) {
            finish();
            return;
        }
        // Account-type room login: the room ID is set here, and the credentials already cached
        // stay unless the block below replaces them.
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.nUserLoginType = 1;
        loginParam.bLoginWithUnRegister = false;
        loginParam.dwLoginRoomID = roomId;
        // 根据ID更新当前小框缓存的房间列表中的房间状态
        ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(loginParam.dwLoginRoomID);

        setLoginParam(loginParam);

        // 从全局数据域中获取最新的账号和密码
        CurrentUserInfo currentUserInfo = GlobalData.getCurrentUserInfo();
        LoginResponse loginParamForRoomList = GlobalData.getBindingLoginResponse();
        // The stored user's credentials replace the cached ones only when both global objects
        // exist, which the third-party login path fills in.
        if (null != currentUserInfo && null != loginParamForRoomList) {
            loginParam.strLastUserName = currentUserInfo.getUserName();
            loginParam.strUserPassword = currentUserInfo.getPassword();

            setLoginParam(loginParam);
        }
        requestEnterMeeting();
    }

    // 弹出输入房间密码窗口
    private void showInputPasswordDialog() {
        // Created each time the room starter asks for a password.
        InputPasswordDialog inputRoomPasswordDialog;
        //低于Android 6.0时指定对话框样式
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            inputRoomPasswordDialog = new InputPasswordDialog(this, R.style.inputRoomPasswordDialog);
        } else {
            inputRoomPasswordDialog = new InputPasswordDialog(this);
        }

        // 输入密码后，重新启动房间进行验证
        inputRoomPasswordDialog.addButtonCallback(new InputPasswordDialog.ButtonCallback() {
            @Override
            public void okOnClick(String strRoomPassword) {
                // 将密码发送给底层，进行验证
                if (TextUtils.isEmpty(strRoomPassword)) {
                    return;
                }

                // The password goes into the cached login parameters so the starter reads it when
                // resuming.
                LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
                loginParam.strRoomPassword = strRoomPassword;
                setLoginParam(loginParam);

                // Resumes the same starter instead of starting a new one, so no extra timeout is
                // posted.
                startupRoomConfState.StartupMeetingRoomWhenInputRoomPassWord();
            }

            @Override
            public void cancelOnClick() {
                // Cancelling the dialog marks a normal exit and releases the room login.
                setNormalExitAndCancelRoomLogin();
            }
        });

        inputRoomPasswordDialog.show();
        // Counted after showing: the first prompt brings the count to 1 with no error, and the
        // second brings it to 2 and shows the password-error text.
        passwdErrorCount++;
        if (passwdErrorCount > 1) {
            inputRoomPasswordDialog.setError(getString(R.string.passwordError));
        }
    }

    /**
     * Returning false makes the caller finish; true means a login or room entry is under way.
     */
    private boolean dealLinkMode(Intent intent) {
        if (intent == null) {
            return false;
        }

        Uri uri = intent.getData();
        HstLinkParser parser = new HstLinkParser();
        if (!parser.parserUri(uri)) {
            //解析出错。
            return false;
        }

        List<ServerParam> servers = parser.getServers();
        if (servers == null || servers.size() == 0) {
            //没有服务器
            return false;
        }

        // User type 1 logs in with the account and password from the link; any other type joins
        // the room by number under the link's nickname.
        int userType = parser.getUserType();
        int roomId = parser.getRoomId();
        String nickName = parser.getUserName();
        if(TextUtils.isEmpty(nickName)){
            return false;
        }

        // 设置服务器地址，进行登录
        ServerManager.getInstance().setCurServer(servers.get(0).mServerAddress, servers.get(0).mServerPort);
        // The first server in the link becomes current before either branch, so
        // requestAccountLogin and the room starter use it.
        if (userType == 1) {
            String userPassword = parser.getUserPassword();
            if(TextUtils.isEmpty(userPassword)){
                return false;
            }

            if (parser.isPrivateServer()) {
                //私有通道
                AccountLoginManager.getInstance().setServers(servers);
            }

            // 进行账号登录
            loginType = LOGIN_TYPE_LINK_ACCOUNT;
            // The room is recorded before logging in, because the link-account success branch in
            // UIHandler enters it straight away.
            ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(roomId);
            // The link's user name is used as the account name.
            requestAccountLogin(nickName, userPassword);
        } else {
            // For a private room-number link, setPrivateRoomLinkLoginServer sets server 0 again
            // and moves the index to 1, leaving the rest for session-failure retries.
            if (parser.isPrivateServer()) {
                loginType = LOGIN_TYPE_LINK_PRIVATE_ROOM_NUM;
                privateServers = servers;
                setPrivateRoomLinkLoginServer();
            }
            // 进行房间号登录
            setLoginParamForRoomIdLogin(roomId, nickName, null);
            requestEnterMeeting();
        }

        tvProgess.setText(getString(R.string.loging));

        return true;
    }

    /**
     * Makes the next server current and advances the index; it returns false once the list is used
     * up, which ends the retries in dealSessionFail.
     */
    private boolean setPrivateRoomLinkLoginServer() {
        if (privateServers.size() == 0 || privateRoomLoginServerIndex >= privateServers.size()) {
            return false;
        }

        ServerParam server = privateServers.get(privateRoomLoginServerIndex);
        ServerManager.getInstance().setCurServer(server.mServerAddress, server.mServerPort);
        privateRoomLoginServerIndex++;
        return true;
    }

    /**
     * A present room ID goes straight into room entry with the bundle's credentials; without one,
     * the account, password, address and port must all be set, or it returns false and the caller
     * finishes.
     */
    private boolean dealAPPMode(Bundle bundle) {
        Log.d("infelt","loadingactivity   dealAPPMode");
        if(null == bundle){
            return false;
        }

        String userName = bundle.getString("userName", null);
        String userPwd = bundle.getString("userPwd", null);
        String svrAddress = bundle.getString("svrAddress", null);
        String svrPort = bundle.getString("svrPort", null);
        String roomId = bundle.getString("roomId", null);

        if(!TextUtils.isEmpty(roomId) ){
            // The trimmed room ID is stored globally; the branch below sets it to 0 when no room
            // is given.
            GlobalData.roomId = Long.parseLong(roomId.trim());
            // 进入房间
            accountEnterMeeting(bundle);
            return true;
        }

        GlobalData.roomId = 0;
        // 进行账号登录
        if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd)
                || TextUtils.isEmpty(svrAddress) || TextUtils.isEmpty(svrPort)){ // 参数不全
            return false;
        }
        Log.d("infelt","loadingactivity   requestAccountLogin");
        // 设置服务器地址，进行登录
        ServerManager.getInstance().setCurServer(svrAddress, svrPort);

        requestAccountLogin(userName, userPwd);

        // loginType stays at its account default on this path, so a success opens the room list.
        tvProgess.setText(getString(R.string.loging));

        return true;
    }

    /**
     * Same room-entry steps as the Intent version, except the room ID is a trimmed string from the
     * bundle and the credentials come from the bundle instead of GlobalData.
     */
    private void accountEnterMeeting(Bundle bundle) {
        if (bundle == null) {
            finish();
            return;
        }
        String roomIdStr = bundle.getString("roomId");
        if (roomIdStr == null) {
            finish();
            return;
        }
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.nUserLoginType = 1;
        loginParam.bLoginWithUnRegister = false;
        loginParam.dwLoginRoomID = Long.parseLong(roomIdStr.trim());
        // 根据ID更新当前小框缓存的房间列表中的房间状态

        ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(loginParam.dwLoginRoomID);

        setLoginParam(loginParam);

        // 从传入参数中获取账号和密码
        String userName = bundle.getString("userName", null);
        String userPwd = bundle.getString("userPwd", null);

        // Both credentials must be present; otherwise the activity finishes without entering the
        // room.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)) {
            loginParam.strLastUserName = userName;
            loginParam.strUserPassword = userPwd;
            setLoginParam(loginParam);
            // 进入房间
            requestEnterMeeting();
        } else {
            finish();
        }
    }

    /**
     * 进入房间失败，确保取消房间登录
     */
    private void finishForEnterRoomFailResult(int resultCode) {
        // 提示失败原因
        ToastUtils.shortToast(ProtocolError.switchResult(this, resultCode));
        // Ends the room login and finishes the activity once the starter is released.
        cancelRoomLogin();
    }

    /**
     * 登录失败，确保关闭activity
     */
    private void finishForLoginFailResult(int resultCode) {
        // Link launches get a toast; other launches return the code to the caller as the activity
        // result instead.
        boolean showSuccess = showLinkedLoginFailToast(resultCode);
        if(!showSuccess){
            setResult(resultCode);
        }
        finishWithAnimation();
    }

    /**
     * Returns true only for deep-link launches, after showing a toast with the error text.
     */
    private boolean showLinkedLoginFailToast(int resultCode) {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_VIEW)) {

            // 提示失败原因
            if (resultCode == HttpRequest.HTTP_REQUEST_FAIL_400
                    || resultCode == ProtocolError.WPROTOCOL_RESULT_PASSWORDERROR) {
                // For links, an HTTP 400 is shown as a wrong-password error.
                resultCode = ProtocolError.WPROTOCOL_RESULT_PASSWORDERROR;
            }

            ToastUtils.shortToast(ProtocolError.switchResult(LoadingActivity.this, resultCode));
            return true;
        }

        return false;
    }

    /**
     * 发送即将进入会议的广播
     */
    private void sendEnterMeetingBroadcast() {
        // Sent only for the link and app entry actions, before their login or room entry begins.
        sendBroadcast(new Intent("BROADCAST_INTENT_ENTER_MEETING"));
    }

    private String getEnterMeetingProgress(int nState) {
        String value = "loading";
        switch (nState) {
            case 0:
                value = getString(R.string.enterProgess0);
                break;
            case 1:
                value = getString(R.string.enterProgess1);
                break;
            case 2:
                value = getString(R.string.enterProgess2);
                break;
            case 3:
                value = getString(R.string.enterProgess3);
                break;
            case 4:
                value = getString(R.string.enterProgess4);
                break;
            case 5:
                value = getString(R.string.enterProgess5);
                break;
            case 6:
                value = getString(R.string.enterProgess6);
                break;
            case 7:
                value = getString(R.string.enterProgess7);
                break;
            case 8:
                value = getString(R.string.enterProgess8);
                break;
            case 9:
                value = getString(R.string.enterProgess9);
                break;
            case 10:
                value = getString(R.string.enterProgess10);
                break;
            default:
                break;
        }

        return value;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only the first press of the back key counts; held repeats fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            if (isLoginCanceling) {
                //避免多次响应
                return true;
            }
            // Order matters: a private login still running is cancelled first, then a started
            // room, and otherwise the screen closes.
            if (!isPrivateAccountLoginFinished) {
                cancelPrivateAccountLogin();
                return true;
            }

            if (startupRoomConfState != null) {
                // Once entry has reached state 5 or later, back presses are swallowed and the room
                // keeps loading.
                if (enterRoomState >= 5) {
                    // 入会进度较后时不响应返回键
                    return true;
                }

                setNormalExitAndCancelRoomLogin();
                return true;
            }

            // With no login or room under way, the screen closes at once.
            resetHandlerAndFinish();
            return true;
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Marks a normal exit before releasing the room login, as the other room-failure paths do.
     */
    private void setNormalExitAndCancelRoomLogin() {
        WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
        cancelRoomLogin();
    }

    /**
     * 取消第三方私有通道登录
     */
    private void cancelPrivateAccountLogin() {
        setLoginCancelingAndCancelingText();

        // On that server type the screen closes at once; on any other, it closes only when
        // AccountLoginManager reports that the cancel is done.
        if (ServerManager.getInstance().isCurFMServer()) {
            resetHandlerAndFinish();
        } else {
            AccountLoginManager.getInstance().cancelLogin(new AccountLoginManager.OnLoginCanceledCallback() {
                @Override
                public void onLoginCanceled() {
                    // 取消完成后再关闭界面
                    resetHandlerAndFinish();
                }
            });
        }
    }

    /**
     * Shows the cancelling text first, releases the starter off the main thread, then posts the
     * finish back to the handler so it runs on the UI thread.
     */
    private void cancelRoomLogin() {
        //释放房间启动器可能阻塞，所以放入子线程执行。
        setLoginCancelingAndCancelingText();
        new Thread(new Runnable() {
            @Override
            public void run() {
                releaseStartUpRoom();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        resetHandlerAndFinish();
                    }
                });
            }
        }).start();
    }

    private void setLoginCancelingAndCancelingText() {
        isLoginCanceling = true;
        tvProgess.setText(R.string.cancel_login_tip);
    }

    private void resetHandlerAndFinish() {
        // Clearing all callbacks and messages drops the pending timeout, the delayed room-list
        // jump and any queued login results, so none run after finishing.
        handler.removeCallbacksAndMessages(null);
        finishWithAnimation();
    }

    /**
     * Synchronized so releases through this method run one at a time; it cancels startup, then
     * finalizes, then sets the field to null, which lets onDestroy and timeoutRunnable see the
     * starter as already released.
     */
    private synchronized void releaseStartUpRoom() {
        if (startupRoomConfState != null) {
            // 取消房间启动
            startupRoomConfState.CancelStartup();
        }
        if (startupRoomConfState != null) {
            //释放启动小框对象
            startupRoomConfState.finalize();
        }
        startupRoomConfState = null;
    }
}
