/*
 * Runs one shared room start-up session at a time. enterRoom (login type 1, with the stored
 * username and password) and joinRoom (login type 2, unregistered, with a nickname) write the
 * login fields into the cached login info, then start the flow on a StartupRoomConfState, whose
 * callbacks come back to this object. The bEnter flag blocks a second start while one is running.
 * Each start also posts this object on a Handler as a 60-second timeout, and run() then cancels
 * the attempt. The callbacks clear the flag and the timeout as the flow moves on, and pass results
 * to the single StartRoomListener.
 */
package com.drabefen.manager.meeting;

import android.os.Handler;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.StartupRoomConfState;
import com.drabefen.nativeapi.interfaces.StartupRoomConfStateNotify;

public class HstStartRoomManager implements StartupRoomConfStateNotify, Runnable {
    private static HstStartRoomManager instance;
    private StartupRoomConfState startupRoomConfState;
    private StartRoomListener listener;
    private String username;
    private String password;
    /**
     * Timeout in milliseconds: 60 * 1000 = 60000, that is 60 seconds after each start call.
     */
    private final int timeout = 60 * 1000;
    /**
     * Last state number from OnState, set back to 0 by each enterRoom or joinRoom; cancel decides
     * on teardown from it.
     */
    private int iState = 0;
    /**
     * True from a start call until a callback, cancel or the timeout clears it; while it is true,
     * enterRoom, joinRoom and enterRoomByPassword return at once.
     */
    private boolean bEnter = false;
    private Handler handler;


    public interface StartRoomListener {
        void OnState(int iState);

        void InputRoomPassword(String password);

        void OnActionResult(int result);

        void onSessionClose();
    }

    public static HstStartRoomManager getInstance() {
        if (instance == null)
            instance = new HstStartRoomManager();
        return instance;
    }

    private HstStartRoomManager() {
        // A Handler made without a Looper argument is bound to the calling thread's Looper, so the
        // timeout runs on that thread.
        handler = new Handler();
    }

    public void setStartRoomListener(StartRoomListener listener) {
        this.listener = listener;
    }

    public void setLoginParam(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public void enterRoom(long roomId) {
        if (bEnter) {
            return;
        }
        bEnter = true;
        iState = 0;

        // Credentials come from setLoginParam, which must be called first, or null is written into
        // the cache.
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.strLastUserName = username;
        loginParam.strUserPassword = password;
        loginParam.nUserLoginType = 1;
        loginParam.bLoginWithUnRegister = false;
        loginParam.dwLoginRoomID = roomId;
        // Each new entry starts with no room password; enterRoomByPassword fills it in after the
        // InputRoomPassword callback.
        loginParam.strRoomPassword = null;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(roomId);


        // An existing session object is bound to this notify again through initAction, not made
        // anew.
        if (startupRoomConfState == null) {
            initStartupRoomConfState();
        } else {
            // 复用会话
            startupRoomConfState.initAction(this);
        }
        startupRoomConfState.StartupMeetingRoom();
        // Arms the timeout after the start; unless a callback removes it within 60000 ms, run()
        // cancels the attempt.
        handler.postDelayed(this, timeout);
    }

    public void initStartupRoomConfState() {
        // 创建登陆实体类，传入会议回调函数
        startupRoomConfState = new StartupRoomConfState();
        startupRoomConfState.initAction(this);
    }

    public void joinRoom(long roomId, String nickName) {
        if (bEnter) {
            return;
        }
        bEnter = true;
        iState = 0;
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.nUserLoginType = 2;
        // 非授权用户入会登录
        loginParam.bLoginWithUnRegister = true;
        loginParam.dwLoginRoomID = roomId;
        loginParam.strLastNickName = nickName;
        loginParam.strRoomPassword = null;
        ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(roomId);
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        // Unlike enterRoom, this path also saves the cached login info, and it does not call
        // initAction on a reused session.
        ConfDataContainer.getInstance().saveLoginParamFromCache();

        if (startupRoomConfState == null)
            initStartupRoomConfState();
        startupRoomConfState.StartupMeetingRoom();
        handler.postDelayed(this, timeout);
    }

    /**
     * Sets bEnter again and re-arms the timeout, because the password prompt already cleared both.
     */
    public void enterRoomByPassword(String password) {
        if (bEnter) {
            return;
        }
        bEnter = true;
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.strRoomPassword = password;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();

        if (startupRoomConfState == null) {
            initStartupRoomConfState();
        }
        // iState is not reset here, so cancel still sees the state reached before the password
        // prompt.
        startupRoomConfState.StartupMeetingRoomWhenInputRoomPassWord();
        handler.postDelayed(this, timeout);
    }

    public void cancel() {
        bEnter = false;
        handler.removeCallbacks(this);
        // The session is only torn down while the last state is 6 or below. For example, after
        // OnState(7), cancel only clears the flag and the timer.
        if (startupRoomConfState != null && iState <= 6) {
            ConfDataContainer.getInstance().exitMeetingRoom();
            startupRoomConfState.CancelStartup();
            destroyStartupRoomConfState();
        }
    }

    public void destroyStartupRoomConfState() {
        if (startupRoomConfState != null) {
            startupRoomConfState.finalize();
            // Dropping the reference makes the next start build a new session through
            // initStartupRoomConfState.
            startupRoomConfState = null;
        }
    }

    public void OnUserCancel() {
        System.out.println("MyStartupRoomConfStateNotify: OnUserCancel");
        handler.removeCallbacks(this);
        bEnter = false;
        // cancel clears the flag and the timer again, exits the room and destroys the session when
        // iState allows it; the listener hears onSessionClose either way.
        cancel();
        if (listener != null)
            listener.onSessionClose();
    }

    public void OnSessionClosed() {
        System.out.println("MyStartupRoomConfStateNotify: OnSessionClosed");
        handler.removeCallbacks(this);
        bEnter = false;
        cancel();
        if (listener != null)
            listener.onSessionClose();
    }

    public void OnSessionCreateFailed() {
        System.out.println("MyStartupRoomConfStateNotify: OnSessionCreateFailed");
        handler.removeCallbacks(this);
        bEnter = false;
        cancel();
        if (listener != null)
            listener.onSessionClose();
    }

    public void OnState(int iState) {
        this.iState = iState;
        // States above 3 stop the timeout. For example, OnState(4) removes it, while OnState(2)
        // leaves it armed.
        if (iState > 3)
            handler.removeCallbacks(this);
        System.out.println("MyStartupRoomConfStateNotify: OnState=" + iState);
        if (listener != null)
            listener.OnState(iState);
    }

    public void InputRoomPassword(String keyValue) {
        System.out.println("MyStartupRoomConfStateNotify: InputRoomPassword");
        handler.removeCallbacks(this);

        // The flag is cleared so that enterRoomByPassword is not ignored, and the timer was
        // removed while the user types the password.
        bEnter = false;
        if (listener != null)
            listener.InputRoomPassword(keyValue);
    }

    public void OnNeedUpdate(boolean bForceUpdate, String updateURL, String[] version) {
        System.out.println("MyStartupRoomConfStateNotify: OnNeedUpdate");

        if (startupRoomConfState == null)
            initStartupRoomConfState();
        // The start-up goes on through the "update later" path, and the update arguments are not
        // used.
        startupRoomConfState.StartupMeetingRoomWhenUpdateLater();
    }

    public void OnActionResult(int nResult) {
        // The result ends the attempt without destroying the session, so a later start reuses it.
        bEnter = false;
        handler.removeCallbacks(this);
        if (listener != null)
            listener.OnActionResult(nResult);
    }

    public void run() {
        // Timeout path: the same teardown as a user cancel, then onSessionClose.
        cancel();
        if (listener != null)
            listener.onSessionClose();
    }

}
