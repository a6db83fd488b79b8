/*
 * Drives the join flow through Robolectric activities, one screen after another. Each test opens a
 * screen with start, which records its controller in opened, and follows it with next, which
 * builds and sets up the activity that screen launched. join is the usual entry: it fills the home
 * screen, taps join and returns the loading screen. Assertions read view text, the latest toast
 * and the latest dialog through Robolectric shadows. leaveRoom runs after every test: it destroys
 * the recorded screens and resets the shared conference state and the normal-exit flag, so the
 * next test starts outside any room.
 */
package com.drabefen.fastmeetingcloud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drabefen.fastmeetingcloud.activity.JoinMeetingActivity;
import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.fastmeetingcloud.activity.MeetingActivity;
import com.drabefen.fastmeetingcloud.dialog.InputPasswordDialog;
import com.drabefen.fastmeetingcloud.ui.StartTheMiddleTierActivity;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.fastmeetingcloud.view.ExitMeetingDialog;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.UserManager;
import com.velterio.zhsq.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Joining a meeting from the home screen (room number and nickname, room password), from
 * another app (StartTheMiddleTierActivity) and leaving it, against the engine stand-in's rooms in
 * stubs/data/meeting.json (10001 会议室C; 10002 会议室D, password 5678; test1/111111).
 */
@RunWith(RobolectricTestRunner.class)
public class JoinMeetingTest {

    /** the screens a test opened, destroyed at its end as the system would */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /**
     * Runs after each test, including failed ones, so a test that stops midway still leaves no
     * screen alive and no room entered.
     */
    @After
    public void leaveRoom() {
        // Walks the list backwards so the newest screen, usually the meeting, is destroyed before
        // the screens that launched it, in back-stack order.
        for (int i = opened.size() - 1; i >= 0; i--) {
            // Takes each screen through pause, stop and destroy, the same lifecycle a normal close
            // goes through.
            opened.get(i).pause().stop().destroy();
        }
        // the engine's state outlives the test: out of the room, and the last exit counts as normal
        ConfDataContainer.getInstance().exitMeetingRoom();
        WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
    }

    @Test
    public void joinByRoomNumberShowsProgressThenTheMeeting() {
        Activity loading = join("10001", "小王");
        assertEquals("即将进入会议…", text(loading, "tv_loading"));
        // Waits up to 10 seconds for the loading screen to start its successor, then brings that
        // screen up.
        Activity meeting = next(loading);
        assertTrue(meeting instanceof MeetingActivity);
        assertEquals("会议室C(1)", text(meeting, "meeting_title_textview"));
        assertTrue(Screens.texts(meeting).contains("小王"));
        // The loading screen finishes itself once it has handed over to the meeting.
        assertTrue(loading.isFinishing());
    }

    @Test
    public void unknownRoomEndsWithTheFailureMessage() {
        Activity loading = join("99999", "小王");
        // assertTrue makes the test fail if the loading screen is still open when Screens.waitFor
        // gives up.
        assertTrue(Screens.waitFor(loading::isFinishing));
        assertEquals("会议室不存在", toast());
        // With a 500 ms limit next returns null when nothing was started, which shows the failure
        // path opens no meeting.
        assertNull(next(loading, 500));
    }

    @Test
    public void passwordRoomRefusesAWrongPasswordAndEntersWithTheRightOne() {
        Activity loading = join("10002", "小王");
        InputPasswordDialog first = passwordDialog(null);
        enterPassword(first, "0000");
        // Passing the first dialog makes the wait hold out for a different, newly shown dialog
        // instance; a redisplayed first dialog would not satisfy it.
        InputPasswordDialog second = passwordDialog(first);
        assertEquals("密码错误，请重新输入",
                String.valueOf(((TextInputLayout) second.findViewById(R.id.til_room_password)).getError()));
        // A wrong password keeps the loading screen open so the user can retry.
        assertFalse(loading.isFinishing());
        enterPassword(second, "5678");
        Activity meeting = next(loading);
        assertEquals("会议室D(1)", text(meeting, "meeting_title_textview"));
    }

    @Test
    public void anotherAppStartsTheMeetingWithAccountRoomAndServer() {
        Intent intent = new Intent("INTENT_ACTION_ACCOUNT_AND_JOIN_MEETING");
        intent.putExtra("userName", "test1");
        intent.putExtra("userPwd", "111111");
        intent.putExtra("roomId", "10001");
        intent.putExtra("nickname", "小王");
        intent.putExtra("svrAddress", "127.0.0.1");
        intent.putExtra("svrPort", "1089");
        // The middle screen forwards the request and finishes at once, which the next assertion
        // checks.
        Activity middle = start(Robolectric.buildActivity(StartTheMiddleTierActivity.class, intent));
        assertTrue(middle.isFinishing());
        Activity loading = next(middle);
        assertTrue(loading instanceof LoadingActivity);
        Activity meeting = next(loading);
        assertEquals("会议室C(1)", text(meeting, "meeting_title_textview"));
        // The local user's nickname is the account name and not the nickname extra, so with an
        // account the account name wins.
        assertEquals("test1", UserManager.GetInstance().GetLocalUser().strNickName);
    }

    @Test
    public void leaveByBackOrExitAsksFirstAndWritesTheNormalExitFlag() {
        Activity meeting = next(join("10001", "小王"));
        // While the meeting runs, the stored flag reads as an abnormal exit until the user leaves
        // properly.
        assertFalse(ConfConfig.getInstance().ReadLoginParam().bExitNormalOnMeetingRoom);

        meeting.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof ExitMeetingDialog);
        assertTrue(Screens.texts(ask.getWindow().getDecorView()).contains("确定要退出会议吗？"));
        // btn_left dismisses the question and the meeting stays; the settle gives any late close
        // time to show.
        ask.findViewById(R.id.btn_left).performClick();
        Screens.settle(200);
        assertFalse(meeting.isFinishing());

        Screens.view(meeting, "meeting_exit_imagebutton").performClick();
        Dialog ask2 = ShadowDialog.getLatestDialog();
        // Each exit attempt builds a new dialog, so the second one must differ from the first.
        assertTrue(ask2 != ask && ask2 instanceof ExitMeetingDialog);
        ask2.findViewById(R.id.btn_right).performClick();
        assertTrue(Screens.waitFor(meeting::isFinishing));
        assertTrue(ConfConfig.getInstance().ReadLoginParam().bExitNormalOnMeetingRoom);
        // After a confirmed exit the local user is cleared.
        assertNull(UserManager.GetInstance().GetLocalUser());
    }

    @Test
    public void joinButtonWaitsForAFullRoomNumberAndANickname() {
        Activity home = start(Robolectric.buildActivity(JoinMeetingActivity.class));
        View joinButton = Screens.view(home, "btn_join_meeting");
        type(home, "meeting_room_number_edittext", "10001");
        assertFalse(joinButton.isEnabled()); // no nickname
        type(home, "nick_name_edittext", "   ");
        assertFalse(joinButton.isEnabled()); // spaces only
        type(home, "nick_name_edittext", "小王");
        assertTrue(joinButton.isEnabled());
        type(home, "meeting_room_number_edittext", "1001");
        assertFalse(joinButton.isEnabled()); // fewer than 5 characters
        type(home, "meeting_room_number_edittext", "");
        // performClick calls the click listener even on a disabled view, so this checks the
        // listener's own guard against an empty room number.
        joinButton.performClick(); // an empty field starts nothing even if clicked
        assertNull(next(home, 500));
    }

    @Test
    public void roomNumberFromAnotherAppArrivesAsText() {
        Intent intent = new Intent("INTENT_ACTION_JOIN_MEETING");
        intent.putExtra("roomId", "10001");
        intent.putExtra("nickname", "小李");
        Activity middle = start(Robolectric.buildActivity(StartTheMiddleTierActivity.class, intent));
        // Two hops: the middle screen starts the loading screen, and that starts the meeting.
        Activity meeting = next(next(middle));
        assertEquals("会议室C(1)", text(meeting, "meeting_title_textview"));
        assertEquals("小李", UserManager.GetInstance().GetLocalUser().strNickName);
    }

    @Test
    public void accountLinkEntersTheRoomItNamesNotTheOneUsedBefore() {
        Activity before = next(join("10001", "小王"));
        // Leaves the first room with a confirmed exit, so the link below must choose its own room.
        MeetingApp.tapAndConfirm(before, "meeting_exit_imagebutton");

        Screens.cloudServer();
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("launcher.fsm://uname=test1/upwd=111111/utype=1/rid=1001/link=fsm:127.0.0.1:1089"));
        assertTrue(next(start(Robolectric.buildActivity(LoadingActivity.class, link))) instanceof MeetingActivity);
        // The room in use is 1001 from the link and not 10001 from the earlier join.
        assertEquals(1001, ConfDataContainer.getInstance().getCurrentRoomInfo().dwRoomID);
    }

    /** From the home screen: types the room number and nickname, taps join; returns the loading screen. */
    private Activity join(String roomNumber, String nickname) {
        Activity home = start(Robolectric.buildActivity(JoinMeetingActivity.class));
        type(home, "meeting_room_number_edittext", roomNumber);
        type(home, "nick_name_edittext", nickname);
        View joinButton = Screens.view(home, "btn_join_meeting");
        // Asserting the button is enabled first makes bad input fail here, not as a timeout in
        // next.
        assertTrue(joinButton.isEnabled());
        joinButton.performClick();
        Activity loading = next(home);
        assertTrue(loading instanceof LoadingActivity);
        return loading;
    }

    /**
     * Records the controller before setup, so leaveRoom destroys this screen too.
     */
    private Activity start(ActivityController<? extends Activity> controller) {
        opened.add(controller);
        // setup runs create, start, resume and visible; the focus change then gives the window
        // focus, as a screen in the foreground has.
        return controller.setup().windowFocusChanged(true).get();
    }

    /** As Screens.next, keeping the screen to destroy it at the end. */
    private Activity next(Activity from) {
        // 10 seconds is the default wait for a screen to be started.
        return next(from, 10_000);
    }

    private Activity next(Activity from, long millis) {
        // A one-element array lets the lambda keep the intent it polled.
        Intent[] started = new Intent[1];
        // Each poll consumes the next started intent; an intent without a component cannot be
        // built into an activity here and does not satisfy the wait.
        Screens.waitFor(millis, () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && started[0].getComponent() != null);
        // null means no explicit screen was started within the time limit.
        if (started[0] == null) {
            return null;
        }
        try {
            // Builds the activity class the intent names and hands it the intent, so its extras
            // reach the new screen; start records it for cleanup.
            return start(Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName())
                    .asSubclass(Activity.class), started[0]));
        } catch (ClassNotFoundException e) {
            // A missing class turns into an unchecked failure, since the test cannot go on.
            throw new IllegalStateException(e);
        }
    }

    /** The text of the latest toast (the part shows its own toast view). */
    private static String toast() {
        // Runs pending main-thread work so a toast posted from a callback has been shown before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        // null when no toast appeared; otherwise the text comes from the custom toast_message
        // view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString();
    }

    private static InputPasswordDialog passwordDialog(Dialog previous) {
        // Waits until the latest dialog is a showing password dialog other than previous.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InputPasswordDialog
                && ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing()));
        return (InputPasswordDialog) ShadowDialog.getLatestDialog();
    }

    private static void enterPassword(Dialog dialog, String password) {
        ((TextView) dialog.findViewById(R.id.edtTxt_room_password)).setText(password);
        View ok = dialog.findViewById(R.id.btn_ok);
        // The OK button must be enabled once a password is typed; tapping a disabled OK would
        // prove nothing.
        assertTrue(ok.isEnabled());
        ok.performClick();
    }

    private static void type(Activity activity, String id, String text) {
        ((TextView) Screens.view(activity, id)).setText(text);
    }

    private static String text(Activity activity, String id) {
        return ((TextView) Screens.view(activity, id)).getText().toString();
    }
}
