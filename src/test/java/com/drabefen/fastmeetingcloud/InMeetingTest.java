/*
 * Exercises the meeting screen of room ROOM through the MeetingApp base class, whose enter, other,
 * click, toast, meeting and controller members these tests use. enter(name) opens the meeting as
 * the local user, other(name) adds a MeetingParticipant that can chat, show video, take the main
 * speaker role, kick or close the room, and MeetingLink drives link loss, restore and close.
 * Results are read through Screens.texts, toasts, the latest dialog or popup window, and
 * UserManager's local user. Three private helpers walk the view tree to find a view by drawable
 * resource, the attendee ListView by adapter class name, and a list row by its text.
 */
package com.drabefen.fastmeetingcloud;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.nativeapi.adaptor.ChatMessage;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.MeetingLink;
import com.drabefen.nativeapi.interfaces.MeetingParticipant;
import com.drabefen.nativeapi.interfaces.UserManager;
import com.velterio.zhsq.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In the meeting: video wall, bottom bar, main speaker, meeting info, chat, attendees,
 * connection state and the first-time guide, with other attendees acting through the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InMeetingTest extends MeetingApp {

    /**
     * The room is passed to MeetingApp's constructor; the info dialog test expects this number
     * among its texts.
     */
    private static final long ROOM = 10003;

    /**
     * JUnit builds one instance per test, so each test gets a base set up for this room.
     */
    public InMeetingTest() {
        super(ROOM);
    }

    /** the device changes network: the system broadcasts it */
    private void network(int type) {
        // The active network is replaced through the shadow before CONNECTIVITY_ACTION is
        // broadcast, so a receiver handling the broadcast reads the new type. The settle then
        // gives it time before the caller asserts.
        ConnectivityManager cm = (ConnectivityManager) meeting.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        meeting.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.settle(100);
    }

    /**
     * Returns null once the local user has left the meeting, as the kick test checks at its end.
     */
    private RoomUserInfo me() {
        return UserManager.GetInstance().GetLocalUser();
    }

    /**
     * Settles before reading, so that a dialog shown by pending work is the one returned.
     */
    private Dialog latestDialog() {
        Screens.settle(100);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void attendeesListSearchAndVideoChannels() {
        enter("张三");
        MeetingParticipant lisi = other("李四");
        MeetingParticipant wangwu = other("王五");
        // The title shows the room name with the attendee count: three after two others have
        // joined.
        assertTrue(Screens.texts(meeting).contains("会议室E(3)"));

        click("meeting_users_imageview");
        String list = Screens.texts(meeting);
        assertTrue(list, list.contains("参会人(3)") && list.contains("张三") && list.contains("李四") && list.contains("王五"));
        // After 王五 leaves, the attendee header must drop to 参会人(2) and the name must disappear.
        wangwu.leave();
        Screens.settle(100);
        list = Screens.texts(meeting);
        assertTrue(list, list.contains("参会人(2)") && !list.contains("王五"));

        // search: a match, then a name nobody has
        View search = findByDrawable(meeting.getWindow().getDecorView(), R.drawable.meeting_ic_search);
        search.performClick();
        Dialog searchDialog = latestDialog();
        ((EditText) searchDialog.findViewById(R.id.search_keyword_edittext)).setText("李");
        // right_one_imageview runs the search on the typed keyword.
        searchDialog.findViewById(R.id.right_one_imageview).performClick();
        Screens.settle(100);
        ListView found = searchDialog.findViewById(R.id.attend_listview);
        // Exactly one remaining attendee matches 李.
        assertEquals(1, found.getAdapter().getCount());
        ((EditText) searchDialog.findViewById(R.id.search_keyword_edittext)).setText("赵六");
        searchDialog.findViewById(R.id.right_one_imageview).performClick();
        assertEquals("没有找到符合条件的参会人", toast());
        // The same adapter is reused by the second search, so a miss empties it to 0.
        assertEquals(0, found.getAdapter().getCount());
        searchDialog.dismiss();

        // 李四 has a camera: its channel list toggles it
        lisi.video((byte) 0, (byte) 2);
        Screens.settle(100);
        // findList picks the visible attendee list, and rowOf finds 李四's row by rendering each
        // row. The click passes that rendered view, with both position and id set to the row
        // index.
        ListView users = findList(meeting.getWindow().getDecorView());
        int row = rowOf(users, "李四");
        users.performItemClick(users.getAdapter().getView(row, null, users), row, row);
        Dialog channels = latestDialog();
        ListView channelList = channels.findViewById(R.id.listview_videoChannle);
        assertEquals(1, channelList.getAdapter().getCount());
        channelList.performItemClick(channelList.getAdapter().getView(0, null, channelList), 0, 0);
        Screens.settle(100);
        // The single tap on the channel row must leave 李四's channel 0 in state 0.
        assertEquals(0, UserManager.GetInstance().GetUser(lisi.userId()).vclmgr.getChannelState(0));
    }

    @Test
    public void chatSendReceiveUnreadAndRefusedMessages() {
        enter("张三");
        MeetingParticipant lisi = other("李四");

        click("imeeting_chat_imageview");
        View send = Screens.view(meeting, "send_msg_imagebutton");
        EditText input = (EditText) Screens.view(meeting, "msg_edittext");
        // The send button stays disabled for a whitespace-only input and for the escaped-character
        // input, and is enabled only for the plain text.
        input.setText("   ");
        assertFalse(send.isEnabled());
        input.setText("\uD83D\uDE00");
        assertFalse(send.isEnabled());
        input.setText("大家好");
        assertTrue(send.isEnabled());
        send.performClick();
        input.setText("下午开会");
        send.performClick();
        Screens.settle(100);
        String chat = Screens.texts(meeting);
        assertTrue(chat, chat.contains("大家好") && chat.contains("下午开会"));
        // received lists what the local user sent to 李四, in sending order.
        List<ChatMessage> got = lisi.received();
        assertEquals(2, got.size());
        assertEquals("大家好", got.get(0).strMessage);

        // chat closed: what 李四 sends is counted on the badge
        click("back_imageview");
        // One message is sent with target 0 and one with the local user's id. While the chat is
        // closed both are counted, so the badge shows 2.
        lisi.chat(0, "收到");
        lisi.chat(me().dwUserID, "好的");
        Screens.settle(100);
        assertTrue(Screens.texts(meeting).contains("2"));
        click("imeeting_chat_imageview");
        chat = Screens.texts(meeting);
        assertTrue(chat, chat.contains("收到") && chat.contains("好的") && chat.contains("李四"));
    }

    @Test
    public void firstTimeGuideShowsOnceAndATouchClosesIt() {
        enter("张三");
        // The guide is the latest PopupWindow, shown on entering; a down and then up touch on its
        // content must close it.
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(guide);
        assertTrue(guide.isShowing());
        View content = guide.getContentView();
        content.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        content.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(guide.isShowing());
        // After a pause and resume, the latest popup window is still the same object, so no second
        // guide was shown.
        controller.pause().resume();
        Screens.settle(100);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == guide);
    }

    @Test
    public void bottomBarSpeakUsersChatMoreAndShareMenu() {
        enter("张三");
        other("李四");
        // The speech button toggles the local audio state between 0 and 2, each time with a toast.
        // The 600 settle sits between the two taps.
        assertEquals(0, me().audioChannel.bState);
        click("meeting_speech_imageview");
        assertEquals(2, me().audioChannel.bState);
        assertEquals("您已开始发言", toast());
        Screens.settle(600);
        click("meeting_speech_imageview");
        assertEquals(0, me().audioChannel.bState);
        assertEquals("您已停止发言", toast());

        // the main speaker's share button opens the share menu
        click("meeting_share_imageview");
        Dialog menu = latestDialog();
        assertTrue(menu.isShowing() && menu.findViewById(R.id.btn_null_white_board) != null);
        menu.dismiss();

        // The more panel offers 放弃主讲 to the main speaker; back closes it before the attendee list
        // is opened.
        click("meeting_more_imageview");
        assertTrue(Screens.texts(meeting).contains("放弃主讲"));
        click("back_imageview");
        click("meeting_users_imageview");
        assertTrue(Screens.texts(meeting).contains("参会人(2)"));
    }

    @Test
    public void mainSpeakerGiveUpApplyAndMeetingInfo() {
        enter("张三");
        MeetingParticipant lisi = other("李四");
        assertEquals(2, me().bDataState); // the first in the room speaks first

        // layout_main in the more panel gives up the main speaker role, setting bDataState to 0.
        click("meeting_more_imageview");
        click("layout_main");
        assertEquals(0, me().bDataState);
        assertEquals("您已放弃主讲", toast());
        assertTrue(Screens.texts(meeting).contains("申请主讲"));

        // After this call, 李四 must hold state 2 as seen by the local UserManager.
        lisi.mainSpeaker((byte) 1);
        Screens.settle(100);
        assertEquals(2, UserManager.GetInstance().GetUser(lisi.userId()).bDataState);

        // not main speaker: sharing asks to apply; with 李四 speaking the request waits
        click("back_imageview");
        click("meeting_share_imageview");
        Dialog apply = latestDialog();
        assertTrue(Screens.texts(apply.getWindow().getDecorView()).contains("确定申请成为主讲人吗？"));
        // Confirming with btn_right moves the local state to 1 while 李四 still speaks. The next
        // share tap then offers to cancel, and btn_left declines, so the request stays, as 正在申请主讲
        // in the more panel shows.
        apply.findViewById(R.id.btn_right).performClick();
        Screens.settle(100);
        assertEquals(1, me().bDataState);
        click("meeting_share_imageview");
        apply = latestDialog();
        assertTrue(Screens.texts(apply.getWindow().getDecorView()).contains("正在申请主讲，是否取消申请？"));
        apply.findViewById(R.id.btn_left).performClick();

        click("meeting_more_imageview");
        assertTrue(Screens.texts(meeting).contains("正在申请主讲"));
        click("layout_info");
        Dialog info = latestDialog();
        String text = Screens.texts(info.getWindow().getDecorView());
        assertTrue(text, text.contains("会议室E") && text.contains("10003") && text.contains("主持人"));
        // The online count is read from the open info dialog, and must move from 2 to 3 when 王五
        // joins, without reopening the dialog.
        assertEquals("2", ((android.widget.TextView) info.findViewById(R.id.online_user_num_textview)).getText().toString());
        other("王五");
        assertEquals("3", ((android.widget.TextView) info.findViewById(R.id.online_user_num_textview)).getText().toString());
    }

    @Test
    public void connectionLostBackMobileDataAndKicked() {
        enter("张三");
        MeetingParticipant lisi = other("李四");

        // Link loss shows the reconnecting dialog; restoring the link hides it and toasts 已重新连接.
        MeetingLink.lost();
        Dialog reconnecting = latestDialog();
        assertTrue(reconnecting.isShowing());
        assertTrue(Screens.texts(reconnecting.getWindow().getDecorView()).contains("网络中断，正在重新连接…"));
        MeetingLink.restored();
        Screens.settle(100);
        assertFalse(reconnecting.isShowing());
        assertEquals("已重新连接", toast());

        // entered on mobile data (the default network here): the tip asks whether to go on; it
        // goes on wifi, comes back on mobile data and stays away once "no tip" is ticked
        Dialog mobile = null;
        // The mobile-data tip is found among all shown dialogs by its continue_textview, keeping
        // the last match, because the reconnecting dialog was shown later.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.continue_textview) != null) {
                mobile = d;
            }
        }
        assertTrue(mobile != null && mobile.isShowing());
        // Switching to wifi dismisses the tip, and returning to mobile data shows it again as the
        // latest dialog.
        network(ConnectivityManager.TYPE_WIFI);
        assertFalse(mobile.isShowing());
        network(ConnectivityManager.TYPE_MOBILE);
        mobile = latestDialog();
        assertTrue(mobile.isShowing() && mobile.findViewById(R.id.continue_textview) != null);
        ((android.widget.CheckBox) mobile.findViewById(R.id.no_tip_radiobutton)).setChecked(true);
        // With no-tip ticked, continue closes the tip. Another wifi and mobile round then shows no
        // new dialog, so the latest dialog is still the same object.
        mobile.findViewById(R.id.continue_textview).performClick();
        assertFalse(mobile.isShowing());
        network(ConnectivityManager.TYPE_WIFI);
        network(ConnectivityManager.TYPE_MOBILE);
        assertTrue(latestDialog() == mobile);

        // a call mutes the microphone
        click("meeting_speech_imageview");
        assertEquals(2, me().audioChannel.bState);
        // An off-hook call state set on the shadow plus the phone-state broadcast must turn
        // speaking off, from 2 back to 0.
        shadowOf((TelephonyManager) meeting.getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        meeting.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        Screens.settle(100);
        assertEquals(0, me().audioChannel.bState);

        // A kick from 李四 shows a dialog; its btn_right finishes the meeting, after which the local
        // user is gone.
        lisi.kick(me().dwUserID);
        Dialog kicked = latestDialog();
        assertTrue(Screens.texts(kicked.getWindow().getDecorView()).contains("您已被请出会议"));
        kicked.findViewById(R.id.btn_right).performClick();
        assertTrue(Screens.waitFor(meeting::isFinishing));
        assertNull(me());
    }

    @Test
    public void roomClosedAndNoNetworkEndTheMeeting() {
        enter("张三");
        MeetingParticipant lisi = other("李四");
        // A closed link shows 网络不可用, which is dismissed by hand. 李四 then closes the room, and
        // confirming 会议已结束 finishes the meeting.
        MeetingLink.closed();
        Dialog noNet = latestDialog();
        assertTrue(Screens.texts(noNet.getWindow().getDecorView()).contains("网络不可用"));
        noNet.dismiss();
        lisi.closeRoom();
        Dialog closed = latestDialog();
        assertTrue(Screens.texts(closed.getWindow().getDecorView()).contains("会议已结束"));
        closed.findViewById(R.id.btn_right).performClick();
        assertTrue(Screens.waitFor(meeting::isFinishing));
    }

    /**
     * Depth-first walk over children in index order, returning the first ImageView that is itself
     * visible and whose drawable the shadow reports as created from resId, or null. Only the
     * ImageView's own visibility is checked, not that of its parents.
     */
    private static View findByDrawable(View v, int resId) {
        if (v instanceof android.widget.ImageView && v.getVisibility() == View.VISIBLE
                && ((android.widget.ImageView) v).getDrawable() != null
                && shadowOf(((android.widget.ImageView) v).getDrawable()).getCreatedFromResId() == resId) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findByDrawable(g.getChildAt(i), resId);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Same walk, but uses isShown, so every ancestor must be visible too. The adapter is matched
     * by the simple class name UserListAdapter; null is returned when nothing matches.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView && v.isShown() && ((ListView) v).getAdapter() != null
                && ((ListView) v).getAdapter().getClass().getSimpleName().equals("UserListAdapter")) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView f = findList(g.getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Renders each row with a fresh getView and returns the first one whose texts contain text as
     * a substring. It throws an AssertionError naming the text when no row matches.
     */
    private static int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Screens.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
