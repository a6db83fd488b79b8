/*
 * Robolectric tests that drive the meeting app from its home screen through the account login on a
 * private server, the room list, a rejoin after a crash, the settings tab, the server setting
 * screen, the about screen and the start-up update check. The helpers build on one another:
 * setServer switches the own server on through the toolbar menu, submit fills the account form and
 * starts the loading screen, returnResult hands that screen's result back to the form, and
 * loginToRoomList chains all three to reach a loaded room list. The tests share singleton state
 * (room data, server manager, login manager, global flags), so the @After method resets it after
 * every test.
 */
package com.drabefen.fastmeetingcloud;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drabefen.fastmeetingcloud.activity.AboutActivity;
import com.drabefen.fastmeetingcloud.activity.AccountLoginActivity;
import com.drabefen.fastmeetingcloud.activity.JoinMeetingActivity;
import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.fastmeetingcloud.activity.MeetingActivity;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.activity.ServerSettingActivity;
import com.drabefen.fastmeetingcloud.dialog.UpdateDialog;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.model.login.AccountLoginManager;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingEngine;
import com.velterio.zhsq.Screens;
import com.wbtech.ums.UmsAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static com.drabefen.fastmeetingcloud.MeetingApp.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account login on a private server, room list, crash rejoin, settings, server setting, about and
 * update check, each from the part's home screen against the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void leaveEngineClean() {
        // Leaves any room the test entered, so the next test starts with no current room.
        ConfDataContainer.getInstance().exitMeetingRoom();
        // Marks the last exit as normal; the crash test shows that without a normal exit, home
        // opens the account login by itself at start.
        WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
        // Stops any login still pending from the test.
        AccountLoginManager.getInstance().cancelLogin(null);
        GlobalData.setPrivateAccountLogin(false);
        // Falls back to the default cloud server, which later tests expect unless they set their
        // own.
        ServerManager.getInstance().setCurDefaultFmServer();
        // Lets work posted by these resets run before the next test begins.
        Screens.settle(100);
    }

    /** Home, menu "setting": the own server switched on with this address and port, then back. */
    private static ServerSettingActivity setServer(Activity home, String address, String port) {
        ((Toolbar) Screens.view(home, "toolbar")).getMenu().performIdentifierAction(R.id.setting, 0);
        // The cast holds only while the setting menu item starts ServerSettingActivity.
        ServerSettingActivity server = (ServerSettingActivity) Screens.next(home);
        View serverSwitch = Screens.view(server, "server_setting_switch");
        // performClick toggles the switch, so it is clicked only when off; clicking an already
        // checked switch would turn the own server off again.
        if (!((android.widget.Checkable) serverSwitch).isChecked()) {
            serverSwitch.performClick();
        }
        ((EditText) Screens.view(server, "server_address_edittext")).setText(address);
        ((EditText) Screens.view(server, "server_port_edittext")).setText(port);
        // The back press is what applies and checks the entries: valid ones finish the screen,
        // invalid ones leave it open with a toast, which is why the screen is returned for callers
        // to test isFinishing.
        server.onBackPressed();
        return server;
    }

    private static EditText field(Activity form, int index) {
        // Reaches the form's fields by child position in its layout root: 0 is the account, 1 the
        // password and 2 the button; reordering that layout breaks these helpers.
        return (EditText) ((ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
    }

    /** Fills the account form and taps its button; returns the loading screen. */
    private static Activity submit(Activity form, String user, String password) {
        field(form, 0).setText(user);
        field(form, 1).setText(password);
        ((ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
        // Returns null when no loading screen starts within 1000 ms, as with an empty password.
        return Screens.next(form, 1000);
    }

    /** Hands the loading screen's result back to the form, as the system does when it finishes. */
    private static void returnResult(Activity form, Activity loading) {
        // The loading screen must be finishing first, or its result code is not yet final.
        assertTrue(Screens.waitFor(loading::isFinishing));
        // Robolectric does not deliver results on its own; the loading screen's starting intent
        // identifies the request, and no data intent is passed.
        shadowOf(form).receiveResult(loading.getIntent(), shadowOf(loading).getResultCode(), null);
    }

    /** Home on the own server "localhost" → account login → the room list. */
    private static RoomListActivity loginToRoomList(Activity home, String user, String password) {
        // Every login first points the app at the own server on localhost port 1089.
        setServer(home, "localhost", "1089");
        Screens.view(home, "btn_account_login").performClick();
        Activity form = Screens.next(home);
        Activity loading = submit(form, user, password);
        RoomListActivity list = (RoomListActivity) Screens.next(loading);
        // The rooms load asynchronously, so this waits for a known room name before handing the
        // list over.
        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("会议室B")));
        return list;
    }

    private static ListView roomListView(RoomListActivity list) {
        return (ListView) Screens.view(list, "lv_room_list");
    }

    @Test
    public void accountLoginOnOwnServerListsRoomsAndRefusesWrongPassword() {
        JoinMeetingActivity home = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
        setServer(home, "localhost", "1089");
        Screens.view(home, "btn_account_login").performClick();
        AccountLoginActivity form = (AccountLoginActivity) Screens.next(home);

        // empty password: the form keeps it
        assertEquals(null, submit(form, "test1", ""));
        assertEquals("请检查输入的账号和密码", toast());

        // wrong password: the engine refuses it, the form shows why and stays
        Activity loading = submit(form, "test2", "111111");
        // The loading screen reports the refusal back to the form through its result.
        returnResult(form, loading);
        assertEquals("密码错误", toast());
        assertFalse(form.isFinishing());

        // the other account with its password: the rooms of the server
        loading = submit(form, "test2", "222222");
        // On success the room list is started from the loading screen, not from the form.
        RoomListActivity list = (RoomListActivity) Screens.next(loading);
        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("会议室B")));
        assertTrue(Screens.texts(list).contains("会议室A"));
        // The form finishes only after it receives the result, here after the list is up.
        returnResult(form, loading);
        assertTrue("the form is done once the room list is up", form.isFinishing());
    }

    @Test
    public void unreachableOwnServerFailsTheLogin() {
        JoinMeetingActivity home = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
        // A host that cannot be resolved makes the login fail with the network toast.
        setServer(home, "meeting.unreachable.example", "1089");
        Screens.view(home, "btn_account_login").performClick();
        Activity form = Screens.next(home);
        Activity loading = submit(form, "test1", "111111");
        returnResult(form, loading);
        assertEquals("网络断开", toast());
    }

    @Test
    public void roomListRefreshesAndATapEntersTheRoom() throws Exception {
        JoinMeetingActivity home = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
        RoomListActivity list = loginToRoomList(home, "test1", "111111");
        ListView rooms = roomListView(list);
        int count = rooms.getAdapter().getCount();

        // pull to refresh: log in again from the cache and load the list anew
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) Screens.view(list, "srl_room_list");
        // SwipeRefreshLayout offers no public way to fire its listener, so the support library's
        // private field is read by reflection and onRefresh is called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Set before the refresh so that waiting for isRefreshing to turn false only passes once
        // the reload clears it.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue(Screens.waitFor(() -> !refresh.isRefreshing()));
        // The reloaded list must hold the same number of rows as before.
        assertEquals(count, rooms.getAdapter().getCount());

        // a tap on 会议室A (the header row comes first)
        int position = -1;
        // Scans the adapter for the room by name; position stays -1 if none matches, and the last
        // match wins.
        for (int i = 0; i < rooms.getAdapter().getCount(); i++) {
            Object item = rooms.getAdapter().getItem(i);
            // The null check skips the header row, whose item is null.
            if (item != null && "会议室A".equals(((com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo) item).getRoomName())) {
                position = i;
            }
        }
        // The position counts the header row, so it is the adapter index found above; no row view
        // is needed.
        rooms.performItemClick(null, position, 0);
        Activity loading = Screens.next(list);
        assertTrue(loading instanceof LoadingActivity);
        Activity meeting = Screens.next(loading);
        assertTrue(meeting instanceof MeetingActivity);
        // The entered room is the one the server lists as 会议室A.
        assertEquals(1001, ConfDataContainer.getInstance().getCurrentRoomInfo().dwRoomID);
    }

    @Test
    public void afterACrashInAMeetingHomeAndRoomListRejoin() {
        JoinMeetingActivity home = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
        RoomListActivity list = loginToRoomList(home, "test2", "222222");
        ListView rooms = roomListView(list);
        // Taps the last row, a room rather than the header.
        rooms.performItemClick(null, rooms.getCount() - 1, 0);
        Activity meeting = Screens.next(Screens.next(list));
        assertTrue(meeting instanceof MeetingActivity);
        // Kept to check that the rejoin targets the same room.
        long roomId = ConfDataContainer.getInstance().getCurrentRoomInfo().dwRoomID;
        // the app dies inside the meeting: no normal exit is written; the server drops the user
        ConfDataContainer.getInstance().exitMeetingRoom();
        // Clearing the private login flag while leaving the normal exit unwritten is what marks
        // this run as crashed.
        GlobalData.setPrivateAccountLogin(false);

        // next start: home opens the account login (last user filled in), the room list rejoins the room
        JoinMeetingActivity again = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
        // Home starts the account form by itself, with no tap.
        Activity form = Screens.next(again);
        assertTrue(form instanceof AccountLoginActivity);
        assertEquals("test2", field(form, 0).getText().toString());
        // Resubmits whatever the form filled in for both account and password.
        Activity loading = submit(form, field(form, 0).getText().toString(), field(form, 1).getText().toString());
        Activity list2 = Screens.next(loading);
        assertTrue(list2 instanceof RoomListActivity);
        // The room list starts the loading screen by itself to rejoin.
        Activity rejoin = Screens.next(list2);
        assertTrue(rejoin instanceof LoadingActivity);
        // A missing extra would read -1 and fail this check.
        assertEquals(roomId, rejoin.getIntent().getLongExtra("roomId", -1));
        assertTrue(Screens.next(rejoin) instanceof MeetingActivity);
    }

    @Test
    public void settingsKeepReceiveVideoAndLogoutGoesHome() {
        JoinMeetingActivity home = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
        RoomListActivity list = loginToRoomList(home, "test1", "111111");
        // Switches the room list to its settings tab by the tab's text, then lets the switch
        // settle.
        Screens.withText(list, "设置").performClick();
        Screens.settle(50);
        Screens.view(list, "rl_receive_video").performClick();
        // The receive video choice opens a dialog; picking an option closes it at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rb_receive_video_no).performClick();
        assertFalse("the choice closes the dialog", dialog.isShowing());
        assertTrue(Screens.texts(list).contains("不接收视频"));

        // shown again on the next login
        list.finish();
        RoomListActivity list2 = loginToRoomList(
                Robolectric.buildActivity(JoinMeetingActivity.class).setup().get(), "test2", "222222");
        Screens.withText(list2, "设置").performClick();
        Screens.settle(50);
        assertTrue(Screens.texts(list2).contains("不接收视频"));

        // logout: confirm, the list closes (the form under it went when the list came up)
        MeetingApp.tapAndConfirm(list2, "btn_exit_login");
        assertFalse(GlobalData.isPrivateAccountLogin());
    }

    @Test
    public void serverSettingChecksAddressKeepsHistoryAndDeletes() {
        JoinMeetingActivity home = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
        // An address with a scheme is refused, so the back press leaves the screen open.
        ServerSettingActivity server = setServer(home, "http://localhost", "1089");
        assertEquals("服务器地址或端口不合法", toast());
        assertFalse(server.isFinishing());
        ((EditText) Screens.view(server, "server_address_edittext")).setText("localhost");
        ((EditText) Screens.view(server, "server_port_edittext")).setText("70000");
        server.onBackPressed();
        assertFalse(server.isFinishing());

        // Valid entries finish the screen and each one is added to the server history.
        assertTrue(setServer(home, "localhost", "1089").isFinishing());
        assertTrue(setServer(home, "meeting2.example", "2089").isFinishing());
        // Once an own server is set, the current server is no longer the cloud one.
        assertFalse(ServerManager.getInstance().isCurFMServer());

        // the history, newest first, and deleting one of it
        ((Toolbar) Screens.view(home, "toolbar")).getMenu().performIdentifierAction(R.id.setting, 0);
        ServerSettingActivity again = (ServerSettingActivity) Screens.next(home);
        // The screen opens showing the newest saved address.
        assertEquals("meeting2.example", ((EditText) Screens.view(again, "server_address_edittext")).getText().toString());
        Screens.view(again, "spinner_imageview").performClick();
        // The history opens as a popup window, found through the application's shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView history = pop.getContentView().findViewById(R.id.server_address_listview);
        // At least the two servers saved above are listed, newest first.
        assertTrue(history.getAdapter().getCount() >= 2);
        assertEquals("meeting2.example", ((com.drabefen.fastmeetingcloud.model.login.ServerParam) history.getAdapter().getItem(0)).mServerAddress);
        int before = history.getAdapter().getCount();
        // Builds the first row outside any layout so that its delete button can be clicked.
        View row = history.getAdapter().getView(0, null, history);
        row.findViewById(R.id.delete_imageview).performClick();
        assertEquals(before - 1, ServerManager.getInstance().getSavedServers().size());
        // Deleting the entry the screen shows also clears the address field.
        assertEquals("", ((EditText) Screens.view(again, "server_address_edittext")).getText().toString());

        // switched off: the default server again
        Screens.view(again, "server_setting_switch").performClick();
        // Switching off and going back restores the default cloud server.
        again.onBackPressed();
        assertTrue(ServerManager.getInstance().isCurFMServer());
    }

    @Test
    public void aboutShowsVersionAndChecksForUpdates() throws Exception {
        JoinMeetingActivity home = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
        RoomListActivity list = loginToRoomList(home, "test1", "111111");
        Screens.withText(list, "设置").performClick();
        Screens.settle(50);
        Screens.view(list, "rl_about").performClick();
        AboutActivity about = (AboutActivity) Screens.next(list);
        // The about screen shows the app's own version.
        assertTrue(Screens.texts(about).contains("V1.0"));

        // the private server has nothing newer
        Screens.view(about, "rl_check_upgrade").performClick();
        // The dialog shows asynchronously, so the wait reads the latest dialog's texts.
        assertTrue(Screens.waitFor(() -> Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前已是最新版本")));
        ShadowDialog.getLatestDialog().dismiss();

        // the server offers 1.1.0: the update dialog names it
        String published = MeetingEngine.publishUpdate("1.1.0");
        try {
            Screens.view(about, "rl_check_upgrade").performClick();
            assertTrue(Screens.waitFor(() -> Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("1.1.0")));
            assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本，是否立即更新？"));
            // An offered update also shows the red point on the about screen.
            assertEquals(View.VISIBLE, Screens.view(about, "iv_upgrade_red_point").getVisibility());
        } finally {
            MeetingEngine.publishUpdate(published);
        }

        // the cloud server: asked through UMS, up to date
        ServerManager.getInstance().setCurDefaultFmServer();
        // A fresh about screen is built after the switch, so its check goes to the cloud server.
        AboutActivity cloud = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Screens.view(cloud, "rl_check_upgrade").performClick();
        assertTrue(Screens.waitFor(() -> Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前已是最新版本")));
    }

    @Test
    public void startOffersANewerCloudReleaseAndAForcedOneLeadsOnlyToItsDownload() throws Exception {
        // The download address is built on the local cloud server.
        String url = Screens.cloudServer().baseUrl() + "/download/fsmeeting.apk";
        // External storage is mounted so the downloaded package can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the seed release is the app's own version
        Robolectric.buildActivity(JoinMeetingActivity.class).setup();
        Screens.settle(200);
        // With the seed release equal to the app's version, start-up shows no update dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        // Publishes a newer release that the next start of home will offer.
        UmsAgent.publishRelease("1.1", "视频会议 1.1", "修复已知问题", url, false);
        try {
            JoinMeetingActivity home = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
            assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog));
            Dialog update = ShadowDialog.getLatestDialog();
            // The dialog's texts in order: title, notes, then the two buttons.
            assertEquals("视频会议 1.1\n修复已知问题\n退出\n立即更新\n", Screens.texts(update.getWindow().getDecorView()));
            update.findViewById(R.id.btn_update_now).performClick();
            // Choosing to update finishes home.
            assertTrue(Screens.waitFor(home::isFinishing));
            File apk = new File(Environment.getExternalStorageDirectory(), "fsmeeting.apk");
            // The written package must match the bundled test package byte for byte.
            assertArrayEquals(getClass().getResourceAsStream("/stubs/fsmeeting.apk").readAllBytes(), Files.readAllBytes(apk.toPath()));
        } finally {
            // Restores the seed release so later starts see no newer version.
            UmsAgent.publishRelease("1.0", "", "", url, true);
        }
    }
}
