package com.drabefen.fastmeetingcloud;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drabefen.fastmeetingcloud.activity.JoinMeetingActivity;
import com.drabefen.fastmeetingcloud.activity.MeetingActivity;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingParticipant;
import com.velterio.zhsq.Screens;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The meeting part's tests in one room: a person enters it from JoinMeetingActivity, others join it, and after
 * each test everyone leaves and the meeting screen is destroyed as when it closes.
 */
public abstract class MeetingApp {

    private final long room;
    private final List<MeetingParticipant> others = new ArrayList<>();
    /** kept, so the meeting screen is destroyed after the test as when it closes */
    protected ActivityController<MeetingActivity> controller;
    protected MeetingActivity meeting;

    protected MeetingApp(long room) {
        this.room = room;
    }

    /** JoinMeetingActivity → the room + nickname → join → LoadingActivity → MeetingActivity */
    protected MeetingActivity enter(String nickname) {
        Activity join = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
        ((EditText) Screens.view(join, "meeting_room_number_edittext")).setText(String.valueOf(room));
        ((EditText) Screens.view(join, "nick_name_edittext")).setText(nickname);
        Screens.view(join, "btn_join_meeting").performClick();
        return meetingFrom(Screens.next(join));
    }

    /** the loading screen has started the meeting screen: keep its controller for the cleanup */
    protected MeetingActivity meetingFrom(Activity loading) {
        Intent[] started = new Intent[1];
        assertTrue(Screens.waitFor(() -> (started[0] = shadowOf(loading).getNextStartedActivity()) != null));
        controller = Robolectric.buildActivity(MeetingActivity.class, started[0]).setup();
        meeting = controller.get();
        Screens.settle(800);
        return meeting;
    }

    /** another participant enters the room */
    protected MeetingParticipant other(String nickname) {
        MeetingParticipant p = MeetingParticipant.enter(room, nickname);
        others.add(p);
        Screens.settle(100);
        return p;
    }

    protected void click(String idName) {
        Screens.view(meeting, idName).performClick();
        Screens.settle(150);
    }

    /** taps the view whose dialog asks first (leave the meeting, log out), confirms it; the screen closes */
    public static void tapAndConfirm(Activity screen, String idName) {
        Screens.view(screen, idName).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertTrue(Screens.waitFor(screen::isFinishing));
    }

    /** the text of the latest toast (the app's toasts carry their own view) */
    public static String toast() {
        Screens.settle(50);
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_message)).getText().toString();
    }

    @After
    public void leaveRooms() {
        leaveMeeting();
        Screens.settle(100);
    }

    /** the others leave, the meeting screen is destroyed and the meeting exited as a normal exit */
    protected void leaveMeeting() {
        for (MeetingParticipant p : others) {
            p.leave();
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ConfDataContainer.getInstance().exitMeetingRoom();
        WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
    }
}
