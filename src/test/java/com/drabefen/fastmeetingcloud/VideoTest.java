package com.drabefen.fastmeetingcloud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.activity.JoinMeetingActivity;
import com.drabefen.fastmeetingcloud.activity.MeetingActivity;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.fastmeetingcloud.view.VideoScreenView;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingParticipant;
import com.velterio.zhsq.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    private static final long ROOM = 10003;

    private final List<MeetingParticipant> others = new ArrayList<>();
    private ActivityController<MeetingActivity> controller;
    private MeetingActivity meeting;

    private MeetingActivity enter(String nickname) {
        Activity join = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
        ((EditText) Screens.view(join, "meeting_room_number_edittext")).setText(String.valueOf(ROOM));
        ((EditText) Screens.view(join, "nick_name_edittext")).setText(nickname);
        Screens.view(join, "btn_join_meeting").performClick();
        Activity loading = Screens.next(join);
        Intent[] started = new Intent[1];
        assertTrue(Screens.waitFor(() -> (started[0] = shadowOf(loading).getNextStartedActivity()) != null));
        controller = Robolectric.buildActivity(MeetingActivity.class, started[0]).setup();
        meeting = controller.get();
        Screens.settle(800);
        return meeting;
    }

    private MeetingParticipant other(String nickname) {
        MeetingParticipant p = MeetingParticipant.enter(ROOM, nickname);
        others.add(p);
        Screens.settle(100);
        return p;
    }

    private void click(String idName) {
        Screens.view(meeting, idName).performClick();
        Screens.settle(150);
    }

    @After
    public void leaveRooms() {
        for (MeetingParticipant p : others) {
            p.leave();
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ConfDataContainer.getInstance().exitMeetingRoom();
        WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
        Screens.settle(100);
    }

    static void dump(View v, String indent) {
        if (v.getVisibility() == View.GONE) return;
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " shown=" + v.isShown()
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "")
                + (v instanceof VideoScreenView ? " info=" + ((VideoScreenView) v).getVideoInfo() : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    @Test
    public void probe() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        enter("张三");
        System.out.println("=== entered, camera " + ShadowCamera.getLastOpenedCameraId());
        dump(Screens.view(meeting, "meeting_relative_layout"), "");
        MeetingParticipant lisi = other("李四");
        MeetingParticipant wangwu = other("王五");
        lisi.video((byte) 0, (byte) 2);
        wangwu.video((byte) 0, (byte) 2);
        Screens.settle(200);
        System.out.println("=== two videos");
        dump(Screens.view(meeting, "meeting_relative_layout"), "");
        click("meeting_video_imageview");
        Screens.settle(200);
        System.out.println("=== local camera on " + ShadowCamera.getLastOpenedCameraId());
        dump(Screens.view(meeting, "meeting_relative_layout"), "");
        click("meeting_video_imageview");
        Dialog menu = ShadowDialog.getLatestDialog();
        System.out.println("=== menu " + Screens.texts(menu.getWindow().getDecorView()));
        menu.findViewById(R.id.tv_back).performClick();
        Screens.settle(100);
        System.out.println("=== back " + ShadowCamera.getLastOpenedCameraId());
        // share: new whiteboard, then stop sharing -> video layout
        click("meeting_share_imageview");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_null_white_board).performClick();
        Screens.settle(500);
        System.out.println("=== whiteboard");
        dump(Screens.view(meeting, "meeting_relative_layout"), "");
        click("meeting_share_imageview");
        Screens.settle(300);
        System.out.println("=== video layout");
        dump(Screens.view(meeting, "meeting_relative_layout"), "");
        lisi.fullScreenVideo(wangwu.userId(), (byte) 0, true);
        Screens.settle(200);
        System.out.println("=== full");
        dump(Screens.view(meeting, "meeting_relative_layout"), "");
        lisi.fullScreenVideo(0, (byte) 0, false);
        Screens.settle(200);
        System.out.println("=== unfull");
        dump(Screens.view(meeting, "meeting_relative_layout"), "");
        wangwu.video((byte) 0, (byte) 0);
        Screens.settle(200);
        System.out.println("=== wangwu off");
        dump(Screens.view(meeting, "meeting_relative_layout"), "");
        click("meeting_video_imageview");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close).performClick();
        Screens.settle(200);
        System.out.println("=== local off");
        dump(Screens.view(meeting, "meeting_relative_layout"), "");
    }
}
