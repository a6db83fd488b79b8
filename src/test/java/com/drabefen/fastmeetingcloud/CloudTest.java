/*
 * Drives the cloud login flows end to end under Robolectric, starting each test from a freshly
 * built JoinMeetingActivity and stepping from screen to screen with Screens.next while asserting
 * on visible texts, toasts and started intents or services. The private helpers build on each
 * other: loginToRoomList combines Screens.cloudServer, the account form and submit, while
 * weChatLogin installs the WeChat package, captures the outgoing request and builds
 * WXEntryActivity from the answer. enter and logout then act on an open room list. Login, room and
 * server state is held in static singletons, which leaveClean resets after every test so the next
 * one starts logged out, outside any room, on the default server.
 */
package com.drabefen.fastmeetingcloud;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.drabefen.fastmeetingcloud.activity.AccountLoginActivity;
import com.drabefen.fastmeetingcloud.activity.BindingActivity;
import com.drabefen.fastmeetingcloud.activity.BindingSuccessActivity;
import com.drabefen.fastmeetingcloud.activity.FeedbackActivity;
import com.drabefen.fastmeetingcloud.activity.JoinMeetingActivity;
import com.drabefen.fastmeetingcloud.activity.LoginSuccessActivity;
import com.drabefen.fastmeetingcloud.activity.MeetingActivity;
import com.drabefen.fastmeetingcloud.activity.MeetingInfoActivity;
import com.drabefen.fastmeetingcloud.activity.RegisterActivity;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.domain.MyRoomListManager;
import com.drabefen.fastmeetingcloud.domain.RoomListManager;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.service.FSLiveService;
import com.drabefen.fastmeetingcloud.service.FakeService;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.fastmeetingcloud.wxapi.WXEntryActivity;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.UserManager;
import com.velterio.zhsq.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import stubs.meeting.FtpSite;
import stubs.meeting.WeChatApp;

import static com.drabefen.fastmeetingcloud.MeetingApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud server path — account login and its room lists, room info, WeChat login with binding
 * or registering, feedback upload and the keep-alive services — from the part's home screen against the
 * cloud, WeChat and FTP stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {

    /**
     * Runs after each test, whether it passed or failed. The meeting room is left before the login
     * data, GlobalData and both room list managers are cleared. Without these resets, a later test
     * could inherit a logged-in user, a cached room list or the cloud server choice from an
     * earlier one.
     */
    @After
    public void leaveClean() {
        ConfDataContainer.getInstance().exitMeetingRoom();
        WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
        GlobalData.setHttpLoginInfo(null);
        GlobalData.setCurrentUserInfo(null);
        GlobalData.setBindingLoginResponse(null);
        GlobalData.setRoomInfo(null);
        RoomListManager.clearAll();
        MyRoomListManager.clearAll();
        // Puts the default server selection back, because every test here calls
        // Screens.cloudServer() first.
        ServerManager.getInstance().setCurDefaultFmServer();
        Screens.settle(100);
    }

    /**
     * Returns the first child of the content frame, which is the root of the screen's own layout.
     * The account, register and feedback screens are then driven by child index under that root,
     * so reordering their layouts breaks these tests.
     */
    private static ViewGroup form(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Fills the account form and taps its button; returns the loading screen. */
    private static Activity submit(Activity form, String user, String password) {
        ((EditText) form(form).getChildAt(0)).setText(user);
        ((EditText) form(form).getChildAt(1)).setText(password);
        // On the account form, child 0 is the user field, child 1 the password field and child 2
        // the login button, as the first test confirms by the button's text.
        form(form).getChildAt(2).performClick();
        // The screen the form starts is the loading screen, not the room list; callers take one
        // more Screens.next to reach what it opens.
        return Screens.next(form, 1000);
    }

    /** Home → account login on the default (cloud) server → the room list. */
    private static RoomListActivity loginToRoomList(String user, String password) {
        // Called here only for its effect. The returned object is used elsewhere, for example to
        // read sent SMS codes.
        Screens.cloudServer();
        JoinMeetingActivity home = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
        Screens.view(home, "btn_account_login").performClick();
        // Screens.next(home) is the account login form opened by the button; submit returns the
        // loading screen, and the screen after it is the room list.
        Activity loading = submit(Screens.next(home), user, password);
        RoomListActivity list = (RoomListActivity) Screens.next(loading);
        // Every account logged in through this helper (test1 and test2 in these tests) must list
        // 会议室A, otherwise the wait fails here.
        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("会议室A")));
        return list;
    }

    /**
     * Scans the adapter's items rather than the visible rows, skips null items and returns the
     * first room whose name matches exactly. It throws an AssertionError naming the room when
     * nothing matches, so the test fails with a readable message.
     */
    private static int position(ListView rooms, String name) {
        for (int i = 0; i < rooms.getAdapter().getCount(); i++) {
            Object item = rooms.getAdapter().getItem(i);
            if (item != null && name.equals(((MeetingRoomInfo) item).getRoomName())) {
                return i;
            }
        }
        throw new AssertionError("no room " + name);
    }

    /**
     * WeChat (installed) login from its start: the WeChat button of the account login screen sends the request,
     * WeChat answers it for its user and hands the answer to WXEntryActivity.
     */
    private static Activity weChatLogin(String openId) {
        // The package is installed before the home screen is built, so the login screens already
        // see WeChat as installed.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(WeChatApp.packageInfo());
        JoinMeetingActivity home = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
        Screens.view(home, "btn_account_login").performClick();
        Screens.withText(Screens.next(home), "微信").performClick();
        // The request is read before the queue is cleared; clearing first would drop it together
        // with the permission prompt.
        Intent request = shadowOf(app).getNextStartedActivity();
        shadowOf(app).clearNextStartedActivities(); // the home screen's permission prompt, left unanswered
        // The answer is built from the captured request and the openId. The same openId on a later
        // call therefore stands for the same user, which the relogin in the binding test relies
        // on.
        Intent answer = WeChatApp.answer(app, request, Screens.cloudServer(), openId);
        // WXEntryActivity is built directly from the answer intent. Callers reach the loading
        // screen with one Screens.next and what follows it with a second.
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    /** Binds with the account on the binding screen; returns the next screen. */
    private static Activity bind(BindingActivity binding, String user, String password) {
        ((EditText) Screens.view(binding, "edtTxt_account")).setText(user);
        ((EditText) Screens.view(binding, "edtTxt_password")).setText(password);
        // Callers cast the returned screen to BindingSuccessActivity, so this helper is only used
        // with accounts that are expected to bind.
        Screens.view(binding, "btn_binding").performClick();
        return Screens.next(binding);
    }

    @Test
    public void cloudAccountLoginListsEachUsersRoomsAndRefusesAWrongPassword() {
        Screens.cloudServer();
        JoinMeetingActivity home = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
        Screens.view(home, "btn_account_login").performClick();
        AccountLoginActivity form = (AccountLoginActivity) Screens.next(home);
        // Pins child 2 as the login button, which is the index that submit relies on.
        assertEquals("登录", ((Button) form(form).getChildAt(2)).getText().toString());

        // wrong password: the cloud refuses the token, the form says so and stays
        Activity loading = submit(form, "test1", "222222");
        // The loading screen finishes on its own after the refusal. receiveResult then hands its
        // intent and result code to the form, and that is what leads the form to show the 密码错误
        // toast.
        assertTrue(Screens.waitFor(loading::isFinishing));
        shadowOf(form).receiveResult(loading.getIntent(), shadowOf(loading).getResultCode(), null);
        assertEquals("密码错误", toast());
        assertFalse(form.isFinishing());

        // test1: the rooms it may enter, and on the second tab the ones it created
        RoomListActivity list = (RoomListActivity) Screens.next(submit(form, "test1", "111111"));
        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("培训室")));
        assertTrue(Screens.texts(list).contains("会议室B"));
        Screens.withText(list, "我的会议室").performClick();
        // Both conditions are waited on together: on the 我的会议室 tab, 会议室A must appear and 培训室 (a
        // room test1 only belongs to) must be gone.
        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("会议室A") && !Screens.texts(list).contains("培训室")));
        assertTrue(Screens.texts(list).contains("会议室B"));

        // test2 sees its own set
        RoomListActivity list2 = loginToRoomList("test2", "222222");
        assertTrue(Screens.waitFor(() -> Screens.texts(list2).contains("培训室")));
        assertFalse(Screens.texts(list2).contains("会议室B"));
    }

    @Test
    public void cloudRoomInfoAndEnteringARoomFromTheList() {
        RoomListActivity list = loginToRoomList("test1", "111111");
        ListView rooms = (ListView) Screens.view(list, "lv_room_list");

        // the info button of 会议室B: its details from the cloud
        View row = rooms.getChildAt(position(rooms, "会议室B") - rooms.getFirstVisiblePosition());
        row.findViewById(R.id.ib_room_info).performClick();
        MeetingInfoActivity info = (MeetingInfoActivity) Screens.next(list);
        assertTrue(Screens.waitFor(() -> Screens.texts(info).contains("会议室密码：有")));
        assertTrue(Screens.texts(info).contains("最大人数：10"));

        // a tap on 培训室 (a room of test2 that test1 is a member of) enters it
        assertTrue(enter(list, "培训室") instanceof MeetingActivity);
        assertEquals(1003, ConfDataContainer.getInstance().getCurrentRoomInfo().dwRoomID);
        // The room info in GlobalData is waited for rather than read at once, because it is filled
        // after the meeting screen appears.
        assertTrue(Screens.waitFor(() -> GlobalData.getRoomInfo() != null
                && "培训室".equals(GlobalData.getRoomInfo().getRoomName())));
    }

    @Test
    public void weChatLoginOfANewUserBindsToAnAccountThenLogsStraightIn() {
        // weChatLogin returns WXEntryActivity and the next screen is the loading one. For an
        // openId that is not yet bound, loading then leads to LoginSuccessActivity, where the user
        // chooses between binding and registering.
        Activity loading = Screens.next(weChatLogin("openid-alice"));
        LoginSuccessActivity chosen = (LoginSuccessActivity) Screens.next(loading);
        Screens.view(chosen, "btn_binding").performClick();
        BindingActivity binding = (BindingActivity) Screens.next(chosen);

        // a wrong password: the field says so, nothing is bound
        ((EditText) Screens.view(binding, "edtTxt_account")).setText("test2");
        ((EditText) Screens.view(binding, "edtTxt_password")).setText("111111");
        Screens.view(binding, "btn_binding").performClick();
        TextInputLayout password = (TextInputLayout) Screens.view(binding, "til_password");
        assertTrue(Screens.waitFor(() -> "请检查输入的账号和密码".equals(String.valueOf(password.getError()))));
        // No started activity shows that the refused bind opened no screen, unlike the successful
        // bind below, whose screen bind() fetches.
        assertEquals(null, shadowOf(binding).peekNextStartedActivity());

        // The same binding screen is retried, now with test2's right password.
        BindingSuccessActivity bound = (BindingSuccessActivity) bind(binding, "test2", "222222");
        assertTrue(Screens.texts(bound).contains("以后可以直接使用微信登录该账号。"));
        Screens.view(bound, "btn_i_know").performClick();
        RoomListActivity list = (RoomListActivity) Screens.next(bound);
        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("培训室")));

        // logged out, next time WeChat leads straight to test2's rooms, and a room is entered as test2
        logout(list);
        // openid-alice is now bound, so the screen after loading is the room list itself, without
        // stopping at LoginSuccessActivity.
        RoomListActivity again = (RoomListActivity) Screens.next(Screens.next(weChatLogin("openid-alice")));
        assertTrue(Screens.waitFor(() -> Screens.texts(again).contains("培训室")));
        // The absence of 会议室B shows that the list belongs to test2, not test1.
        assertFalse(Screens.texts(again).contains("会议室B"));
        Activity meeting = enter(again, "培训室");
        // The local user's nickname shows which account entered the room.
        assertEquals("test2", UserManager.GetInstance().GetLocalUser().strNickName);

        // out of the room and logged out, an account login enters as its own account
        MeetingApp.tapAndConfirm(meeting, "meeting_exit_imagebutton");
        logout(again);
        enter(loginToRoomList("test1", "111111"), "培训室");
        assertEquals("test1", UserManager.GetInstance().GetLocalUser().strNickName);
    }

    /** 设置 → 退出登录, confirmed: the room list closes. */
    private static void logout(RoomListActivity list) {
        // 设置 switches the room list to its settings view, and the short settle lets btn_exit_login
        // show before the confirmed tap.
        Screens.withText(list, "设置").performClick();
        Screens.settle(50);
        MeetingApp.tapAndConfirm(list, "btn_exit_login");
    }

    /** Taps the room in the list; returns the meeting screen after the loading one. */
    private static Activity enter(RoomListActivity list, String room) {
        ListView rooms = (ListView) Screens.view(list, "lv_room_list");
        // The item click is made with a null view, the adapter position from position() and id 0.
        rooms.performItemClick(null, position(rooms, room), 0);
        // The first next is the loading screen started by the list; the second is what loading
        // opens.
        return Screens.next(Screens.next(list));
    }

    @Test
    public void weChatUserRegistersByPhoneAndBindsTheNewAccount() {
        // openid-bob has not been bound, so the chain stops at LoginSuccessActivity.
        LoginSuccessActivity chosen = (LoginSuccessActivity) Screens.next(Screens.next(weChatLogin("openid-bob")));
        Screens.view(chosen, "btn_register").performClick();
        // The register button first shows a dialog, and its continue button is what starts
        // RegisterActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_register_continue).performClick();
        RegisterActivity register = (RegisterActivity) Screens.next(chosen);

        // On the register form, child 0 is the phone field, child 1 the send-code button, child 2
        // the code field and child 3 the submit button.
        String phone = "13800000012";
        ((EditText) form(register).getChildAt(0)).setText(phone);
        form(register).getChildAt(1).performClick();
        // The SMS is read back from the cloud server object; the wait confirms that the code
        // request reached it.
        assertTrue(Screens.waitFor(() -> Screens.cloudServer().lastSms(phone) != null));
        String sms = Screens.cloudServer().lastSms(phone);

        // a mistyped code: refused, the screen stays
        ((EditText) form(register).getChildAt(2)).setText("000000".equals(sms) ? "111111" : "000000");
        form(register).getChildAt(3).performClick();
        assertTrue(Screens.waitFor(() -> "未知错误".equals(toast())));
        assertFalse(register.isFinishing());

        ((EditText) form(register).getChildAt(2)).setText(sms);
        form(register).getChildAt(3).performClick();
        // Registration finishes the register screen, returning to LoginSuccessActivity, which
        // stayed open underneath.
        assertTrue(Screens.waitFor(register::isFinishing));

        // back on the choice: bind WeChat to the new account (its password came by SMS); it has no rooms yet
        Screens.view(chosen, "btn_binding").performClick();
        // The phone number serves as the account name and the SMS text as its password.
        BindingSuccessActivity bound = (BindingSuccessActivity) bind((BindingActivity) Screens.next(chosen), phone, sms);
        Screens.view(bound, "btn_i_know").performClick();
        RoomListActivity list = (RoomListActivity) Screens.next(bound);
        // ll_no_meeting becoming visible is the empty-list state of a new account.
        assertTrue(Screens.waitFor(() -> Screens.view(list, "ll_no_meeting").getVisibility() == View.VISIBLE));
    }

    @Test
    public void feedbackZipsTheDayLogAndUploadsIt() throws Exception {
        // External storage is set to mounted before login, so the whole feedback flow runs with
        // storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The site serves a fresh temporary directory, so the uploaded file can be found on disk
        // afterwards.
        File ftpRoot = Files.createTempDirectory("ftp").toFile();
        FtpSite site = FtpSite.start(ftpRoot);
        // The finally block stops the site even if an assertion fails. On the normal path, stop is
        // called twice: once inside the test and once here.
        try {
            RoomListActivity list = loginToRoomList("test1", "111111");
            Screens.withText(list, "设置").performClick();
            Screens.settle(50);
            Screens.view(list, "rl_feedback").performClick();
            FeedbackActivity feedback = (FeedbackActivity) Screens.next(list);

            // nothing written: the form asks for it
            form(feedback).getChildAt(1).performClick();
            assertEquals("请检查输入的账号和密码", toast());

            ((EditText) form(feedback).getChildAt(0)).setText("声音断断续续");
            form(feedback).getChildAt(1).performClick();
            assertTrue(Screens.waitFor(feedback::isFinishing));

            // Today's date in yyyy-MM-dd form names both the upload folder and the log folder
            // inside the zip.
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            File[] uploaded = new File(ftpRoot, "android/manual/" + today).listFiles();
            assertNotNull(uploaded);
            assertEquals(1, uploaded.length);
            // The zip must hold Report.xml containing the message, read as UTF-8, and the day's
            // log under log/<date>/fmclient.log.
            try (ZipFile zip = new ZipFile(uploaded[0])) {
                ZipEntry report = zip.getEntry("Report.xml");
                assertTrue(new String(readAll(zip, report), "UTF-8").contains("声音断断续续"));
                assertNotNull(zip.getEntry("log/" + today + "/fmclient.log"));
            }

            // the FTP server gone: the form says the network failed and stays
            site.stop();
            // With the site stopped, a new FeedbackActivity is built directly, to check the
            // network-failure toast and that the form stays open.
            FeedbackActivity again = (FeedbackActivity) Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            ((EditText) form(again).getChildAt(0)).setText("再试一次");
            form(again).getChildAt(1).performClick();
            assertTrue(Screens.waitFor(() -> "网络连接失败，请检查网络".equals(toast())));
            assertFalse(again.isFinishing());
        } finally {
            site.stop();
        }
    }

    /**
     * Reads the entry in 4096-byte chunks until read returns -1. Only the entry's stream is closed
     * by try-with-resources; the ZipFile is left open for the caller.
     */
    private static byte[] readAll(ZipFile zip, ZipEntry entry) throws Exception {
        try (java.io.InputStream in = zip.getInputStream(entry)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void keepAliveServicesRunOnlyOnAndroid4Point3To6() {
        Application app = RuntimeEnvironment.getApplication();
        // At the test's default SDK level, building the home screen must start no service.
        Robolectric.buildActivity(JoinMeetingActivity.class).setup();
        assertEquals(null, shadowOf(app).getNextStartedService());

        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 23 only while the home screen is built and is restored in finally,
        // so the rest of the run sees the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            Robolectric.buildActivity(JoinMeetingActivity.class).setup();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The started-service queue gives FSLiveService before FakeService, so they must have been
        // started in that order.
        assertEquals(FSLiveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(FakeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // the live service stays in the foreground; the fake one takes the same notification away and stops
        FSLiveService live = Robolectric.buildService(FSLiveService.class).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(live).getLastForegroundNotification());
        assertFalse(shadowOf(live).isForegroundStopped());
        // The fake service must leave the foreground and stop itself, while the live one above
        // keeps its foreground notification.
        FakeService fake = Robolectric.buildService(FakeService.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(fake).isForegroundStopped());
        assertTrue(shadowOf(fake).isStoppedBySelf());
    }
}
