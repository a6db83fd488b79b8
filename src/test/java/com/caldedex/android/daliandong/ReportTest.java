/*
 * Robolectric tests of reporting a case: the form's checks, submitting without self-handling along
 * with photos and a video, self-handled drafts and committing one, and the draft list with its
 * preview and delete. Before each test zhangsan is logged in and camera and storage are granted,
 * and @Config fixes one screen size for all of them. Form steps go through CityApp helpers such as
 * click, type, pick, categories and coordinate. Local helpers feed the gallery a file through
 * GalleryPick.deliver and answer the video picker through the VideoGallery provider, with metadata
 * registered on ShadowMediaMetadataRetriever.
 */
package com.caldedex.android.daliandong;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.caldedex.android.daliandong.functions.cases.VideoPlayerTileActivity;
import com.caldedex.android.daliandong.functions.cases.caselist.TempStoreListTileActivity;
import com.caldedex.android.daliandong.functions.cases.casesdetail.ReportEditTileActivity;
import com.caldedex.android.daliandong.functions.cases.casesdetail.SelfHandleDetailTileActivity;
import com.caldedex.android.daliandong.functions.cases.casesdetail.TempStorePrevTileActivity;
import com.caldedex.android.daliandong.functions.cases.casesdetail.UnselfHandleDetailTileActivity;
import com.caldedex.android.daliandong.functions.main.MainTileActivity;
import com.velterio.zhsq.Screens;
import com.yancy.gallerypick.config.GalleryPick;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.caldedex.android.daliandong.CityApp.categories;
import static com.caldedex.android.daliandong.CityApp.click;
import static com.caldedex.android.daliandong.CityApp.coordinate;
import static com.caldedex.android.daliandong.CityApp.drain;
import static com.caldedex.android.daliandong.CityApp.file;
import static com.caldedex.android.daliandong.CityApp.historyPage;
import static com.caldedex.android.daliandong.CityApp.pick;
import static com.caldedex.android.daliandong.CityApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9 report a case, J10 self-handle submit and draft, J11 non-self-handle submit, J12 drafts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ReportTest {

    /**
     * This is set again before each test by login() and is the screen every helper starts from.
     */
    private MainTileActivity main;

    @Before
    public void login() {
        main = CityApp.login("zhangsan", "123456");
        // Permissions are granted before any screen asks for them, so the photo and video buttons
        // go straight to their pickers.
        CityApp.grantCameraAndStorage();
    }

    @Test
    public void reportFormFillsFromServerAndRefusesMissingFields() {
        ReportEditTileActivity report = openReport();
        String texts = Screens.texts(report);
        // The form opens with the user's own street and grid as loaded from the server.
        assertTrue(texts, texts.contains("东城街道") && texts.contains("幸福社区第一网格"));

        // the community and grid pickers list the street's / community's entries; the grid must follow the community,
        // and no report goes without it
        click(report, "commonityTv");
        pick("光明社区");
        // Picking another community resets the grid to 请选择, and a report is then refused until a
        // grid is chosen.
        assertTrue(Screens.texts(report).contains("请选择"));
        click(report, "nonSelfHandleTv");
        assertEquals("网格不可以为空", Screens.toast());
        click(report, "gridTv");
        pick("光明社区第一网格");

        type(report, "addressEt", "人民路12号");
        click(report, "nonSelfHandleTv");
        // The checks come in a fixed order: grid, then description, then the attribute, then the
        // coordinate. Each field is filled just after its toast appears.
        assertEquals("问题描述不能为空", Screens.toast());
        type(report, "describeEt", "占道摆摊");
        click(report, "selfHandleTv");
        assertEquals("属性不可以空", Screens.toast());
        click(report, "bigCategoryTv");
        // The big category cannot be opened before a case category is chosen.
        assertEquals("请先选择案件类别", Screens.toast());
        categories(report);
        click(report, "nonSelfHandleTv");
        assertEquals("请点击地图标记确定坐标", Screens.toast());
        // coordinate returns the longitude text the form shows after the map tap, here "121.61".
        assertEquals("121.61", coordinate(report, 38.92, 121.61));
        click(report, "nonSelfHandleTv");
        // With every field valid, the non-self button opens the non-self detail screen.
        assertTrue(Screens.next(report) instanceof UnselfHandleDetailTileActivity);
    }

    @Test
    public void nonSelfHandleCommitsPhotoAndVideo() throws IOException {
        UnselfHandleDetailTileActivity detail = (UnselfHandleDetailTileActivity) submit(filledReport("井盖缺失"), "nonSelfHandleTv");
        type(detail, "resultEt", "需市政处理");
        click(detail, "commitTv");
        // A rectification photo is required before committing.
        assertEquals("请上传整改照片", Screens.toast());

        photo(detail, "uploadPicTv", "p1.jpg");
        photo(detail, "uploadPicTv", "p2.jpg");
        RecyclerView photos = (RecyclerView) Screens.view(detail, "picRecyclerView");
        // Each confirmed photo adds one item to the adapter, so two picks give 2.
        assertTrue(Screens.waitFor(() -> photos.getAdapter().getItemCount() == 2));
        video(detail, "uploadVideoTv");
        // The video's thumbnail frame is shown once the video has been taken in.
        assertTrue(Screens.waitFor(() -> Screens.view(detail, "thumbFrameLayout").isShown()));
        Screens.settle(300);

        click(detail, "videoPlayImg");
        // The play button opens the video player.
        assertTrue(Screens.next(detail) instanceof VideoPlayerTileActivity);
        click(detail, "commitTv");
        assertTrue(Screens.waitFor(() -> "上报成功".equals(Screens.toast())));
        // A successful commit ends with the main screen.
        assertTrue(Screens.next(detail) instanceof MainTileActivity);
    }

    @Test
    public void selfHandleSavesDraftsAndCommitsFromADraft() throws IOException {
        SelfHandleDetailTileActivity detail = (SelfHandleDetailTileActivity) submit(filledReport("垃圾堆放"), "selfHandleTv");
        click(detail, "saveTempTv");
        // Saving a draft checks the result text first, while committing checks the before-photo
        // first.
        assertEquals("处理结果不能为空", Screens.toast());
        click(detail, "commitTv");
        assertEquals("请上传整改前的照片", Screens.toast());
        photo(detail, "beforePhotoTv", "before.jpg");
        photo(detail, "afterPhotoTv", "after.jpg");
        video(detail, "videoBeforeTv");
        type(detail, "resultEt", "已联系环卫");
        Screens.settle(500);
        click(detail, "saveTempTv");
        assertTrue(Screens.waitFor(() -> "暂存成功".equals(Screens.toast())));

        // the draft opens with its photos and video fetched back by id, and commits
        TempStoreListTileActivity list = openDrafts();
        // The draft is opened by tapping its description in the list.
        click(list.findViewById(R.id.caseRecyclerView), "垃圾堆放");
        SelfHandleDetailTileActivity draft = (SelfHandleDetailTileActivity) Screens.next(list);
        RecyclerView before = (RecyclerView) Screens.view(draft, "beforeRecyclerView");
        // The test waits for the adapter to exist and hold the one saved before-photo, and for the
        // video block to be shown, since both are fetched by id.
        assertTrue(Screens.waitFor(() -> before.getAdapter() != null && before.getAdapter().getItemCount() == 1
                && Screens.view(draft, "bVideolayout").isShown()));
        click(draft, "bVideoPlayImg");
        assertTrue(Screens.next(draft) instanceof VideoPlayerTileActivity);
        type(draft, "resultEt", "物业已清理完毕");
        click(draft, "commitTv");
        assertTrue(Screens.waitFor(() -> "上报成功".equals(Screens.toast())));
        assertTrue(Screens.next(draft) instanceof MainTileActivity);
        list = openDrafts();
        // A committed draft is taken off the draft list.
        assertFalse(Screens.texts(list).contains("垃圾堆放"));

        // the case was submitted with the result as edited in the draft
        click(main.findViewById(R.id.viewPager), "案件查询");
        Activity search = Screens.next(main);
        categories(search);
        click(search, "selfcaseSearchTv");
        assertTrue(Screens.waitFor(() -> Screens.texts(search).contains("垃圾堆放")));
        String page = historyPage(search, "垃圾堆放");
        // The case's history page must show the result as edited in the draft and not the text
        // saved first.
        assertTrue(page, page.contains("物业已清理完毕") && !page.contains("已联系环卫"));
    }

    @Test
    public void draftListPreviewsAndDeletes() {
        // Two drafts are saved in turn, each from a fresh form.
        for (String description : new String[]{"路灯损坏", "树木倒伏"}) {
            ReportEditTileActivity report = filledReport(description);
            // the time of occurrence picked in the form is the one kept, not the time of saving
            click(report, "happenDateTv");
            android.app.Dialog picker = ShadowDialog.getLatestDialog();
            ((DatePicker) picker.findViewById(R.id.datepick)).updateDate(2026, 2, 5);
            ((TimePicker) picker.findViewById(R.id.timePicker)).setHour(8);
            ((TimePicker) picker.findViewById(R.id.timePicker)).setMinute(30);
            picker.findViewById(R.id.positiveTv).performClick();
            SelfHandleDetailTileActivity detail = (SelfHandleDetailTileActivity) submit(report, "selfHandleTv");
            type(detail, "resultEt", "待处理");
            ShadowToast.reset(); // the toast of the first save is not the second's
            click(detail, "saveTempTv");
            assertTrue(Screens.waitFor(() -> "暂存成功".equals(Screens.toast())));
            drain();
        }
        TempStoreListTileActivity list = openDrafts();
        String texts = Screens.texts(list);
        // The draft saved later, 树木倒伏, must be listed above 路灯损坏.
        assertTrue(texts, texts.indexOf("树木倒伏") >= 0 && texts.indexOf("树木倒伏") < texts.indexOf("路灯损坏"));

        click(list.findViewById(R.id.caseRecyclerView), "路灯损坏");
        Activity draft = Screens.next(list);
        click(draft, "goPrevTv");
        Activity prev = Screens.next(draft);
        assertTrue(prev instanceof TempStorePrevTileActivity);
        assertTrue(Screens.waitFor(() -> Screens.texts(prev).contains("占道经营")));
        String shown = Screens.texts(prev);
        // The preview shows the full form as saved, down to the picked time of occurrence.
        assertTrue(shown, shown.contains("东城街道") && shown.contains("幸福社区第一网格") && shown.contains("城市管理")
                && shown.contains("路灯损坏") && shown.contains("38.92") && shown.contains("121.61")
                && shown.contains("2026-03-05 08:30:00"));

        // delete asks first; the deleted draft is gone from the list
        click(list.findViewById(R.id.caseRecyclerView), "删除");
        confirm();
        assertTrue(Screens.waitFor(() -> "删除成功".equals(Screens.toast())));
        assertTrue(Screens.waitFor(() -> !Screens.texts(list).contains("树木倒伏")));
        assertTrue(Screens.texts(list).contains("路灯损坏"));
    }

    // ---- as a person does it ----

    /** 案件 tab, tile 上报 */
    private ReportEditTileActivity openReport() {
        ((ViewPager) Screens.view(main, "viewPager")).setCurrentItem(1);
        Screens.settle(300);
        // The 上报 tile is found by its text on page 1 of the pager.
        click(main.findViewById(R.id.viewPager), "上报");
        ReportEditTileActivity report = (ReportEditTileActivity) Screens.next(main);
        Screens.settle(500); // the street list loads
        return report;
    }

    private TempStoreListTileActivity openDrafts() {
        // drain runs before the pager is moved and the 暂存 tile is tapped.
        drain();
        ((ViewPager) Screens.view(main, "viewPager")).setCurrentItem(1);
        Screens.settle(300);
        click(main.findViewById(R.id.viewPager), "暂存");
        TempStoreListTileActivity list = (TempStoreListTileActivity) Screens.next(main);
        Screens.settle(500);
        return list;
    }

    /** a complete report: the user's own street/community/grid, category, address, description, coordinate */
    private ReportEditTileActivity filledReport(String description) {
        // Each call opens a new report screen, so one report's state never carries into the next.
        ReportEditTileActivity report = openReport();
        categories(report);
        type(report, "addressEt", "人民路12号");
        type(report, "describeEt", description);
        coordinate(report, 38.92, 121.61);
        return report;
    }

    private static Activity submit(ReportEditTileActivity report, String button) {
        click(report, button);
        // Returns whichever detail screen the chosen button starts.
        return Screens.next(report);
    }

    /** a gallery pick of a real image, confirmed in the upload dialog */
    private static void photo(Activity screen, String button, String name) throws IOException {
        // The file is handed to GalleryPick before the button is clicked, so the picker answers
        // with it at once. Its contents include the name, so every photo differs.
        GalleryPick.getInstance().deliver(file(name, "jpeg-bytes-" + name));
        click(screen, button);
        Screens.settle(100);
        confirm();
        Screens.settle(500);
    }

    /** 确定 / 上传 in the dialog just shown */
    private static void confirm() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
    }

    /** the device's video gallery: an entry's _data is the file path its uri names */
    public static class VideoGallery extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Whatever the selection, the answer is one row whose DATA column holds the URI's
            // path, so the URI built in video() leads back to the file.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is stored: insert returns null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** the system video picker answers with a media store entry of a real file */
    private static void video(Activity screen, String button) throws IOException {
        // nanoTime makes a new file name for every call, so metadata from an earlier video is
        // never reused.
        String path = file("clip" + System.nanoTime() + ".mp4", "mp4-bytes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The frame time is in microseconds, so 1_000_000 is 1 s, inside the 2000 ms clip.
        ShadowMediaMetadataRetriever.addFrame(path, 1_000_000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // The authority "video.gallery" matches the one in the URI built on the next line.
        Robolectric.setupContentProvider(VideoGallery.class, "video.gallery");
        Uri uri = new Uri.Builder().scheme("content").authority("video.gallery").appendPath(path).build();
        click(screen, button);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker's answer is the content URI, which the app resolves through VideoGallery.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }
}
