/*
 * Exercises the meeting screen's board area in room 10001 the way a person uses it. Actions go
 * through the floating tool ball (ball), menu dialogs and MotionEvents sent to the
 * NewWhiteBoardView found inside a container. Results are checked in three ways: the title over
 * the board in the data area, the drawing operations the board view records when drawn into a
 * Robolectric bitmap, and what a second participant entered with other reports through boards and
 * boardObjects. Gallery and camera answers go back with receiveResult on the intents the screen
 * requested. MeetingApp's enter, other and cleanup provide the meeting screen and the teardown
 * after each test.
 */
package com.drabefen.fastmeetingcloud;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.view.ShareScreenView;
import com.drabefen.manager.meeting.share.NewWhiteBoardView;
import com.drabefen.manager.util.ColorUtils;
import com.drabefen.nativeapi.adaptor.WBGraphics;
import com.drabefen.nativeapi.adaptor.WFILELISTITEM;
import com.drabefen.nativeapi.interfaces.MeetingParticipant;
import com.velterio.zhsq.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.meeting.PictureDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Whiteboards, marks, switching and closing boards, the room's documents, the screen-share
 * viewer and sharing a picture or photo, in room 10001 (会议室C, which holds documents in
 * stubs/data/meeting.json), with another attendee seeing the shared boards through the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteBoardTest extends MeetingApp {

    /**
     * Handed to MeetingApp, whose enter types it as the room number.
     */
    private static final long ROOM = 10001;

    public WhiteBoardTest() {
        super(ROOM);
    }

    @Test
    public void newBoardsFromTheShareMenuAndTheToolBallUntilTheLimit() {
        enter("小王");
        MeetingParticipant lisi = other("李四");
        click("meeting_share_imageview");
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.btn_null_white_board).performClick();
        Screens.settle(300);
        // The title is the board name followed by current page and page count; a blank board has
        // one page.
        assertEquals("电子白板 1(1/1)", boardTitle());
        ball("ib_new");
        assertEquals("电子白板 2(1/1)", boardTitle());
        // The other participant sees both boards, in the order they were made.
        assertEquals(Arrays.asList("电子白板 1", "电子白板 2"), lisi.boards());

        ball("ib_new");
        ball("ib_new");
        ball("ib_new");
        assertEquals("电子白板 5(1/1)", boardTitle());
        // The limit is five boards: the sixth attempt only shows a toast.
        ball("ib_new"); // a sixth board is refused
        assertEquals(meeting.getString(R.string.whiteBoardNum), toast());
        // The refusal changes neither the other side's count nor the board shown.
        assertEquals(5, lisi.boards().size());
        assertEquals("电子白板 5(1/1)", boardTitle());
    }

    @Test
    public void marksInEightColoursWithPencilAndEraser() {
        enter("小王");
        MeetingParticipant lisi = other("李四");
        // With no board open, marking is refused and its tools stay hidden.
        ball("ib_mark"); // nothing to mark yet
        assertEquals(meeting.getString(R.string.no_white_board_mark), toast());
        assertFalse(shown(R.id.cb_pencil));

        ball("ib_new");
        ball("ib_mark");
        assertTrue(shown(R.id.cb_pencil));
        // colours and pencils are parallel arrays: the colour button at index i must give the
        // pencil the drawable at the same index.
        int[] colours = {R.id.rb_black, R.id.rb_gray, R.id.rb_blue, R.id.rb_blue2, R.id.rb_green,
                R.id.rb_yellow, R.id.rb_orange, R.id.rb_red};
        int[] pencils = {R.drawable.mark_pencil_black, R.drawable.mark_pencil_gray, R.drawable.mark_pencil_blue,
                R.drawable.mark_pencil_blue2, R.drawable.mark_pencil_green, R.drawable.mark_pencil_yellow,
                R.drawable.mark_pencil_orange, R.drawable.mark_pencil_red};
        for (int i = 0; i < colours.length; i++) {
            meeting.findViewById(colours[i]).performClick();
            // getCreatedFromResId shows which drawable resource the pencil's background was built
            // from.
            assertEquals(pencils[i], shadowOf(meeting.findViewById(R.id.cb_pencil).getBackground()).getCreatedFromResId());
        }
        // Marks are drawn in a separate board view inside share_pop_fragment_layout, not in the
        // data area.
        NewWhiteBoardView markView = boardView(R.id.share_pop_fragment_layout);
        draw(markView);
        // Draws through (100,150), (150,170) and (200,190); the colour is red, the last one the
        // loop selected.
        stroke(markView, 100, 150, 150, 170, 200, 190);
        List<WBGraphics.WBGraphicsObj> seen = lisi.boardObjects("电子白板 1", 1);
        assertEquals(1, seen.size());
        // The engine stores colours in its own form, so the expected red is converted with
        // ColorUtils.javaColorToCppColor before it is compared.
        assertEquals(ColorUtils.javaColorToCppColor(meeting.getResources().getColor(R.color.whiteBoardRed)),
                ((WBGraphics.WBPencilGraphics) seen.get(0)).m_point_color);
        // The stroke also appears on the board in the data area, drawn there as a Path.
        assertTrue(draw(boardView(R.id.meeting_child_layout)).contains("Path"));

        meeting.findViewById(R.id.cb_eraser).performClick();
        // With the eraser on, the colour buttons are disabled.
        assertFalse(meeting.findViewById(R.id.rb_red).isEnabled());
        draw(markView);
        // A one-point touch at (150,170), a point on the earlier stroke, removes it for both
        // participants.
        stroke(markView, 150, 170);
        assertTrue(lisi.boardObjects("电子白板 1", 1).isEmpty());
        assertFalse(draw(boardView(R.id.meeting_child_layout)).contains("Path"));
        click("btn_complete");
        // btn_complete closes the marking tools.
        assertFalse(shown(R.id.cb_pencil));
    }

    @Test
    public void switchBetweenBoardsAndCloseThem() {
        enter("小王");
        MeetingParticipant lisi = other("李四");
        ball("ib_new");
        ball("ib_new");
        ball("ib_switch");
        GridView grid = meeting.findViewById(R.id.gv_list);
        assertEquals(Arrays.asList("电子白板 1", "电子白板 2"), thumbnailTitles(grid));
        // a tap on the first thumbnail shows that board and closes the panel
        NewWhiteBoardView first = boardView(grid.getChildAt(0));
        // A lone ACTION_UP on a thumbnail's board view counts as a tap and selects that board.
        touch(first, MotionEvent.ACTION_UP, 10, 10);
        Screens.settle(300);
        assertEquals("电子白板 1(1/1)", boardTitle());
        assertFalse(grid.isShown());

        ball("ib_switch");
        // Thumbnail 0 is the board shown, so closing it moves the display to the remaining board.
        grid.getChildAt(0).findViewById(R.id.ib_close).performClick(); // closes the board shown
        Screens.settle(300);
        assertEquals(Collections.singletonList("电子白板 2"), thumbnailTitles(grid));
        assertEquals(Collections.singletonList("电子白板 2"), lisi.boards());
        assertEquals("电子白板 2(1/1)", boardTitle());
        // closing the last board closes the panel and empties the board area
        grid.getChildAt(0).findViewById(R.id.ib_close).performClick();
        Screens.settle(300);
        assertFalse(grid.isShown());
        assertTrue(lisi.boards().isEmpty());
        // With no board left, the whole board area is hidden.
        assertFalse(shown(R.id.ll_white_board));
    }

    @Test
    public void documentListWithFoldersOpensADocumentAndTurnsItsPages() {
        enter("小王");
        MeetingParticipant lisi = other("李四");
        ball("ib_doc");
        ListView list = meeting.findViewById(R.id.file_list);
        // The top level lists the folder first, then the documents.
        assertEquals(Arrays.asList("培训资料", "季度报告.pdf", "项目计划.xlsx"), rows(list));
        tap(list, "培训资料");
        assertEquals(Arrays.asList("产品介绍.ppt", "新员工手册.doc"), rows(list));
        click("file_list_back_btn");
        assertEquals(Arrays.asList("培训资料", "季度报告.pdf", "项目计划.xlsx"), rows(list));
        tap(list, "季度报告.pdf");
        // Opening a document closes the file list; this one has three pages.
        assertFalse(list.isShown());
        assertEquals("季度报告.pdf(1/3)", boardTitle());

        NewWhiteBoardView board = boardView(R.id.meeting_child_layout);
        draw(board);
        // A swipe from x 300 to x 50 goes right to left and turns to the next page.
        swipe(board, 300, 50); // next page
        assertEquals("季度报告.pdf(2/3)", boardTitle());
        swipe(board, 300, 50);
        // A third swipe on page 3 of 3 leaves the page unchanged.
        swipe(board, 300, 50); // past the last page: stays
        assertEquals("季度报告.pdf(3/3)", boardTitle());
        // A left-to-right swipe turns back one page.
        swipe(board, 50, 300); // previous page
        assertEquals("季度报告.pdf(2/3)", boardTitle());

        ball("ib_doc");
        tap(list, "项目计划.xlsx");
        assertEquals("项目计划.xlsx(1/1)", boardTitle());
        // a document already open is shown again, not opened twice
        ball("ib_doc");
        tap(list, "季度报告.pdf");
        // Choosing an open document again shows it at the page it was left on, 2 of 3.
        assertEquals("季度报告.pdf(2/3)", boardTitle());
        // The other side still sees only two boards, so nothing was opened twice.
        assertEquals(Arrays.asList("季度报告.pdf", "项目计划.xlsx"), lisi.boards());
    }

    @Test
    public void anotherAttendeesScreenShareIsShownWhileItLasts() {
        // The other participant enters and is made main speaker before the local user enters.
        MeetingParticipant lisi = other("李四");
        lisi.mainSpeaker((byte) 2);
        enter("小王");
        lisi.shareScreen(true);
        Screens.settle(300);
        ViewGroup shareLayout = meeting.findViewById(R.id.share_screen_layout);
        assertTrue(shareLayout.isShown());
        assertTrue(shareLayout.getChildAt(0) instanceof ShareScreenView && shareLayout.getChildAt(0).isShown());
        Dialog waiting = ShadowDialog.getLatestDialog(); // shown until the viewer has connected
        // The latest dialog is a ProgressDialog that is already hidden, as it is once the viewer
        // has connected.
        assertTrue(waiting instanceof ProgressDialog && !waiting.isShowing());
        ball("ib_mark"); // no marks on a shared screen
        assertEquals(meeting.getString(R.string.can_not_mark_while_share_screem), toast());
        ball("ib_switch");
        assertEquals(Collections.singletonList("李四的屏幕共享"), thumbnailTitles((GridView) meeting.findViewById(R.id.gv_list)));
        click("btn_complete");

        lisi.shareScreen(false);
        Screens.settle(300);
        assertFalse(shareLayout.isShown());
        // The board area comes back with an empty title once the share ends.
        assertEquals("", boardTitle()); // the (empty) board area is back
    }

    @Test
    public void galleryPictureAndCameraPhotoBecomeBoards() throws Exception {
        enter("小王");
        MeetingParticipant lisi = other("李四");
        // Gives the shadowed system 1 GB of free memory and a mounted memory card before any
        // picture is asked for.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1L << 30; // the phone has 1 GB free and a memory card
        shadowOf((ActivityManager) meeting.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File gallery = new File(meeting.getCacheDir(), "gallery");
        ball("ib_picture");
        answer(PictureDevice.galleryPick(gallery, "会场.png", 640, 480, Color.BLUE));
        assertEquals("会场.png(1/1)", boardTitle());
        // the page is the 640 x 480 picture, fitted into the 320 wide board (a blank page is 1280 wide)
        assertTrue(draw(boardView(R.id.meeting_child_layout)).contains("scale 0.5 0.5"));

        ball("ib_camera");
        // The camera request may come after other started screens, which request skips.
        Intent capture = request();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertTrue(PictureDevice.takePhoto(capture, 800, 600, Color.GREEN));
        // The result carries an empty intent; the photo comes from what takePhoto did with the
        // capture request.
        shadowOf(meeting).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Screens.settle(300);
        assertEquals("temp_photo.jpg(1/1)", boardTitle());
        // The 800 wide photo scales by 320 / 800 = 0.4.
        assertTrue(draw(boardView(R.id.meeting_child_layout)).contains("scale 0.4 0.4"));
        assertEquals(Arrays.asList("会场.png", "temp_photo.jpg"), lisi.boards());

        // a file that is no picture is refused
        ball("ib_picture");
        // A text file in the gallery folder stands for a pick that is not an image.
        File notes = new File(gallery, "notes.txt");
        assertTrue(notes.createNewFile());
        answer(new Intent().setData(android.net.Uri.fromFile(notes)));
        assertEquals(meeting.getString(R.string.un_support_image_format), toast());
        // The refusal adds no board for the other side, which still has two.
        assertEquals(2, lisi.boards().size());
    }

    // ---- as a person does it ----

    /** opens the floating tool ball and taps one of its tools */
    private void ball(String idName) {
        // Opens the tool ball first, since its tools are hidden until then.
        click("ib_show");
        click(idName);
    }

    /** the gallery or camera request the meeting screen made */
    private Intent request() {
        List<String> devices = Arrays.asList(Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_GET_CONTENT,
                MediaStore.ACTION_IMAGE_CAPTURE);
        ShadowActivity.IntentForResult started;
        // Each call consumes one started intent; screens of the app and other prompts are dropped
        // until a gallery or camera request appears.
        do { // the app's own screens and the permission prompt on the way in are passed over
            started = shadowOf(meeting).getNextStartedActivityForResult();
        } while (started != null && !devices.contains(started.intent.getAction()));
        // A null means the queue ran out without such a request.
        assertNotNull(started);
        return started.intent;
    }

    /** the gallery answers the pending request */
    private void answer(Intent picked) {
        Intent request = request();
        // The gallery request must ask for images only.
        assertEquals("image/*", request.getType());
        shadowOf(meeting).receiveResult(request, Activity.RESULT_OK, picked);
        // Gives the screen time to load the picked file before the test checks the result.
        Screens.settle(300);
    }

    private boolean shown(int id) {
        View v = meeting.findViewById(id);
        // A missing view counts as not shown, not as an error.
        return v != null && v.isShown();
    }

    /** the title over the board in the meeting's data area */
    private String boardTitle() {
        View area = meeting.findViewById(R.id.meeting_child_layout);
        TextView title = area.findViewById(R.id.tv_title);
        // Fails the test when the title is hidden, so an empty string still means a title view
        // that is shown.
        assertTrue(title.isShown());
        return title.getText().toString();
    }

    private NewWhiteBoardView boardView(int containerId) {
        return boardView(meeting.findViewById(containerId));
    }

    private static NewWhiteBoardView boardView(View root) {
        // Searches depth first and returns the first board view that is shown; hidden subtrees are
        // skipped, and the result is null if none is found.
        if (root instanceof NewWhiteBoardView && root.isShown()) {
            return (NewWhiteBoardView) root;
        }
        if (root instanceof ViewGroup && root.isShown()) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                NewWhiteBoardView found = boardView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** the screen draws the view; returns what was drawn */
    private static String draw(View view) {
        // The bitmap matches the view's laid-out size; a view of size zero makes createBitmap
        // throw.
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        // The Robolectric bitmap description lists the drawing operations, such as Path or scale
        // 0.5 0.5, which the tests search for.
        return shadowOf(frame).getDescription();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same moment; a pointer meta state of 0 means no
        // modifier keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once it has been dispatched.
        event.recycle();
    }

    /** a finger drawn through the points (x, y pairs) */
    private static void stroke(View view, int... xy) {
        // stroke(v, 100, 150, 150, 170, 200, 190) sends DOWN at (100,150), MOVE to (150,170) and
        // (200,190), then UP at (200,190); with a single pair there is no MOVE and DOWN and UP
        // share the point.
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
        Screens.settle(100);
    }

    private static void swipe(View view, int fromX, int toX) {
        // Adds a midpoint at y 150: from 300 to 50 it passes through 175.
        stroke(view, fromX, 150, (fromX + toX) / 2, 150, toX, 150);
        Screens.settle(200);
    }

    private static List<String> thumbnailTitles(GridView grid) {
        List<String> titles = new ArrayList<>();
        // Reads only the thumbnails the grid has created as child views.
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is a WFILELISTITEM; its display name is what the row shows.
            names.add(((WFILELISTITEM) list.getAdapter().getItem(i)).wszFileDisplayName);
        }
        return names;
    }

    private static void tap(ListView list, String name) {
        int position = rows(list).indexOf(name);
        // The name is the failure message, so a missing row names itself.
        assertTrue(name, position >= 0);
        // Taps by position with no row view; the position is passed as the id as well.
        list.performItemClick(null, position, position);
        Screens.settle(300);
    }
}
