package com.drabefen.fastmeetingcloud;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drabefen.fastmeetingcloud.activity.JoinMeetingActivity;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.model.login.AccountLoginManager;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.view.VideoScreenView;
import com.drabefen.manager.model.CameraDeviceController;
import com.drabefen.nativeapi.interfaces.MeetingParticipant;
import com.drabefen.nativeapi.interfaces.UserManager;
import com.velterio.zhsq.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video in the meeting: the local preview, videos joining the strip as attendees turn cameras on,
 * the local video moved first, the camera menu, the video wall with its big video, full-screen video and
 * videos leaving; receiving video switched off in the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends MeetingApp {

    private static final long ROOM = 10003;

    public VideoTest() {
        super(ROOM);
    }

    /** a phone with a back (0) and a front (1) camera */
    private static void twoCameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    /** the names on the videos shown in the container, in order */
    private List<String> videos(String containerId) {
        List<String> names = new ArrayList<>();
        collect(Screens.view(meeting, containerId), names);
        return names;
    }

    private static void collect(View v, List<String> names) {
        if (v instanceof VideoScreenView && v.isShown()) {
            ViewGroup screen = (ViewGroup) v;
            for (int i = 0; i < screen.getChildCount(); i++) {
                if (screen.getChildAt(i) instanceof TextView && screen.getChildAt(i).isShown()) {
                    names.add(((TextView) screen.getChildAt(i)).getText().toString());
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), names);
            }
        }
    }

    /** a video still waiting for its picture shows the loading spinner */
    private static boolean loading(View v) {
        if (v instanceof ProgressBar && v.isShown()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (loading(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private Dialog cameraMenu() {
        click("meeting_video_imageview");
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing() && menu.findViewById(R.id.tv_front) != null);
        return menu;
    }

    @After
    @Override
    public void leaveRooms() {
        leaveMeeting();
        AccountLoginManager.getInstance().cancelLogin(null);
        GlobalData.setPrivateAccountLogin(false);
        ServerManager.getInstance().setCurDefaultFmServer();
        ShadowCamera.clearCameraInfo();
        Screens.settle(100);
    }

    @Test
    public void camerasFillTheStripTheWallAndFullScreen() {
        twoCameras();
        enter("张三");
        assertEquals(Arrays.asList("张三"), videos("local_video_layout"));
        assertEquals(Arrays.asList(), videos("scroll_video_layout"));

        // two attendees turn their cameras on: their videos join the strip and their pictures arrive
        MeetingParticipant lisi = other("李四");
        MeetingParticipant wangwu = other("王五");
        lisi.video((byte) 0, (byte) 2);
        wangwu.video((byte) 0, (byte) 2);
        Screens.settle(100);
        assertEquals(Arrays.asList("李四", "王五"), videos("scroll_video_layout"));
        assertFalse(loading(Screens.view(meeting, "scroll_video_layout")));

        // the main speaker's own camera goes out to all and its video moves first; the preview closes
        click("meeting_video_imageview");
        assertEquals(Arrays.asList("张三", "李四", "王五"), videos("scroll_video_layout"));
        assertEquals(Arrays.asList(), videos("local_video_layout"));

        // the camera menu turns to the back camera
        Dialog menu = cameraMenu();
        assertEquals("前置摄像头\n后置摄像头\n关闭摄像头\n", Screens.texts(menu.getWindow().getDecorView()));
        menu.findViewById(R.id.tv_back).performClick();
        assertTrue(CameraDeviceController.getInstance().isRearCamera());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // sharing a whiteboard, then ending the share: the video wall, the first video big
        click("meeting_share_imageview");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_null_white_board).performClick();
        Screens.settle(300);
        click("meeting_share_imageview");
        Screens.settle(100);
        assertEquals(Arrays.asList("张三"), videos("meeting_child_layout"));
        assertEquals(Arrays.asList("李四", "王五"), videos("scroll_video_layout"));

        // 李四, now main speaker, shows 王五's video full screen, then ends it
        click("meeting_more_imageview");
        click("layout_main");
        click("back_imageview");
        lisi.mainSpeaker((byte) 1);
        lisi.fullScreenVideo(wangwu.userId(), (byte) 0, true);
        Screens.settle(100);
        assertEquals(Arrays.asList("王五"), videos("full_video_fragment_layout"));
        assertEquals(Arrays.asList(), videos("meeting_child_layout"));
        assertEquals(Arrays.asList(), videos("scroll_video_layout"));
        lisi.fullScreenVideo(0, (byte) 0, false);
        Screens.settle(100);
        assertEquals(Arrays.asList(), videos("full_video_fragment_layout"));
        assertEquals(Arrays.asList("张三"), videos("meeting_child_layout"));
        assertEquals(Arrays.asList("李四", "王五"), videos("scroll_video_layout"));

        // 王五 leaves; the local camera is closed from the menu: 李四 becomes the big video, the preview returns
        wangwu.leave();
        Screens.settle(100);
        assertEquals(Arrays.asList("李四"), videos("scroll_video_layout"));
        cameraMenu().findViewById(R.id.tv_close).performClick();
        Screens.settle(100);
        assertEquals(Arrays.asList("李四"), videos("meeting_child_layout"));
        assertEquals(Arrays.asList(), videos("scroll_video_layout"));
        assertEquals(Arrays.asList("张三"), videos("local_video_layout"));
        assertFalse(UserManager.GetInstance().GetLocalUser().vclmgr.hasStateDone());
    }

    @Test
    public void receivingVideoSwitchedOffInTheSettingsKeepsVideoAway() {
        // home → own server → account login → room list → settings: receive no video
        JoinMeetingActivity home = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
        ((android.support.v7.widget.Toolbar) Screens.view(home, "toolbar")).getMenu().performIdentifierAction(R.id.setting, 0);
        Activity server = Screens.next(home);
        Screens.view(server, "server_setting_switch").performClick();
        ((EditText) Screens.view(server, "server_address_edittext")).setText("localhost");
        ((EditText) Screens.view(server, "server_port_edittext")).setText("1089");
        server.onBackPressed();
        Screens.view(home, "btn_account_login").performClick();
        Activity form = Screens.next(home);
        ViewGroup fields = (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("test1");
        ((EditText) fields.getChildAt(1)).setText("111111");
        fields.getChildAt(2).performClick();
        RoomListActivity list = (RoomListActivity) Screens.next(Screens.next(form, 1000));
        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("会议室E")));
        Screens.withText(list, "设置").performClick();
        Screens.settle(50);
        Screens.view(list, "rl_receive_video").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_receive_video_no).performClick();

        // back on the room list, a tap on 会议室E
        Screens.withText(list, "会议室").performClick();
        Screens.settle(50);
        ListView rooms = (ListView) Screens.view(list, "lv_room_list");
        for (int i = 0; i < rooms.getAdapter().getCount(); i++) {
            Object item = rooms.getAdapter().getItem(i);
            if (item != null && "会议室E".equals(((MeetingRoomInfo) item).getRoomName())) {
                rooms.performItemClick(null, i, 0);
            }
        }
        meetingFrom(Screens.next(list));

        // 李四's camera brings no video; the own camera asks to change the setting and stays off
        other("李四").video((byte) 0, (byte) 2);
        Screens.settle(100);
        assertEquals(Arrays.asList(), videos("scroll_video_layout"));
        click("meeting_video_imageview");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("已设置为不接收视频，可在设置中修改",
                ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString());
        assertFalse(UserManager.GetInstance().GetLocalUser().vclmgr.hasStateDone());
    }
}
