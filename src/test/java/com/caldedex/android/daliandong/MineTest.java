/*
 * Robolectric tests of the tiles on the Mine tab: the profile, the avatar, the password change and
 * the version check, each driven through the UI as a user would. openTile switches the main pager
 * to page 3 and clicks the whole row holding a tile's label. The system's gallery, camera and crop
 * steps are played by the test: it writes PNG files where the app asks for them and returns
 * results with shadowOf(...).receiveResult. The profile and password tests put the seeded values
 * back at the end, so later logins as lisi or zhangsan with 123456 still see what they expect.
 * LegacyMediaStore stands in for the media provider on the camera path.
 */
package com.caldedex.android.daliandong;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.caldedex.android.daliandong.functions.login.LoginTileTileActivity;
import com.caldedex.android.daliandong.functions.main.MainTileActivity;
import com.caldedex.android.daliandong.functions.mine.profile.MineProfileTileActivity;
import com.caldedex.android.daliandong.widgets.InputField;
import com.velterio.zhsq.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.city.MineRoutes;

import static com.caldedex.android.daliandong.CityApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18 profile and avatar, J19 change password, J20 version check: the tiles of the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Test
    public void profileShowsTheCachedUserAndSavedFieldsComeBackAtTheNextLogin() {
        // lisi's seeded post and phone are the values the profile screen shows first.
        Activity profile = openTile(CityApp.login("lisi", "654321"), "个人信息");
        assertEquals("网格长", field(profile, "if_post").getContent());
        assertEquals("13800000002", field(profile, "if_modile_phone").getContent());

        // The saved values must survive a fresh login, so the profile is reopened through
        // CityApp.login rather than read from the screen that was just closed.
        saveProfile(profile, "副网格长", "13900000002");
        profile = openTile(CityApp.login("lisi", "654321"), "个人信息");
        assertEquals("副网格长", field(profile, "if_post").getContent());
        assertEquals("13900000002", field(profile, "if_modile_phone").getContent());
        assertEquals("李四", field(profile, "if_name").getContent());

        // This puts back the seeded post and phone, since other checks of lisi expect 网格长 and
        // 13800000002.
        saveProfile(profile, "网格长", "13800000002");
        profile = openTile(CityApp.login("lisi", "654321"), "个人信息");
        assertEquals("网格长", field(profile, "if_post").getContent());
    }

    @Test
    public void avatarFromGalleryOrCameraIsCroppedUploadedAndReadBack() throws Exception {
        MainTileActivity main = CityApp.login("zhangsan", "123456");
        MineProfileTileActivity profile = (MineProfileTileActivity) openTile(main, "个人信息");
        Screens.view(profile, "tv_save_avatar").performClick();
        // Saving before any picture has been chosen is refused with this toast.
        assertEquals("请选择头像", Screens.toast());

        // gallery: the picked picture goes through the crop step and is uploaded at once
        Intent pick = choose(profile, DialogInterface.BUTTON_POSITIVE);
        // The positive button of the chooser is the gallery, which sends ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = png(new File(profile.getCacheDir(), "picked.png"), Color.RED, 640);
        // The gallery's answer is faked as a file URI to the 640-pixel red square just written.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(profile, Color.RED);
        assertTrue(readsBackAvatar(main, Color.RED));

        // camera: the photo lands in the file the app handed over, then the same crop and upload
        Robolectric.setupContentProvider(LegacyMediaStore.class, "media");
        Intent capture = choose(profile, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The file name comes from the EXTRA_OUTPUT URI the app handed to the camera. Its last
        // segment is reused under the external Pictures/OriPicture folder, which is where this
        // test writes the photo.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        png(new File(profile.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/OriPicture",
                output.getLastPathSegment()), Color.BLUE, 800);
        // No data intent is returned, as with a real camera given EXTRA_OUTPUT: the app has to
        // read the file it named.
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);
        crop(profile, Color.BLUE);
        assertTrue(readsBackAvatar(main, Color.BLUE));
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginNeeds() {
        Activity modify = openTile(CityApp.login("zhangsan", "123456"), "修改密码");
        modifyPassword(modify, "123456", "abc789", "abc788");
        assertEquals("新密码不一致", Screens.toast());
        modifyPassword(modify, "", "abc789", "abc789");
        assertEquals("请输入原密码", Screens.toast());
        modifyPassword(modify, "111111", "abc789", "abc789");
        assertTrue(Screens.waitFor(() -> "原密码错误".equals(Screens.toast())));
        // A wrong original password, reported by the server, leaves the screen open for another
        // try.
        assertFalse(modify.isFinishing());

        modifyPassword(modify, "123456", "abc789", "abc789");
        assertTrue(Screens.waitFor(modify::isFinishing));
        LoginTileTileActivity login = CityApp.loginScreen();
        // The old password must now fail and only the new one work, which shows the change reached
        // the server.
        CityApp.submit(login, "zhangsan", "123456");
        assertTrue(Screens.waitFor(() -> "登录失败".equals(Screens.toast())));
        CityApp.submit(login, "zhangsan", "abc789");
        modify = openTile((MainTileActivity) Screens.next(login), "修改密码");

        // The password is changed back so that every other test can still log in as zhangsan with
        // 123456.
        modifyPassword(modify, "abc789", "123456", "123456");
        assertTrue(Screens.waitFor(modify::isFinishing));
        assertNotNull(CityApp.login("zhangsan", "123456"));
    }

    @Test
    public void versionCheckOffersTheDownloadOnlyForANewerBuild() {
        Activity check = openTile(CityApp.login("zhangsan", "123456"), "查看版本");
        // The installed version is shown on the screen as v1.0.
        assertTrue(Screens.texts(check).contains("v1.0"));
        Screens.view(check, "handUpdateTv").performClick();
        assertTrue(Screens.waitFor(() -> "当前版本为最新版本".equals(Screens.toast())));
        // With no newer build on the server, the only answer is the toast and no update dialog
        // appears.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // The stub server is given build 2 with release notes and a download path; the next check
        // must offer it.
        MineRoutes.releaseVersion(2, "修复已知问题", "/nmp/client/app/download/zhsq-2.0.apk");
        Screens.view(check, "handUpdateTv").performClick();
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The release notes are looked for inside the dialog's own view tree, not the activity's.
        assertNotNull(find(dialog.getWindow().getDecorView(), "修复已知问题"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(check::isFinishing));
        Intent view = shadowOf(check).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(view.getAction())) { // passes over the permission requests
            view = shadowOf(check).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The VIEW intent's data is the server base URL plus exactly the path given to
        // MineRoutes.releaseVersion.
        assertEquals(Screens.cityServer().baseUrl() + "/nmp/client/app/download/zhsq-2.0.apk", view.getDataString());
        assertTrue(check.isFinishing());
    }

    /** Opens the Mine tab of the main screen and taps the named tile. */
    private static Activity openTile(MainTileActivity main, String name) {
        ((ViewPager) Screens.view(main, "viewPager")).setCurrentItem(3);
        // The Mine page fills in after the pager moves, so the test waits until the tile's label
        // exists before it searches.
        Screens.waitFor(() -> find(main.getWindow().getDecorView(), name) != null);
        View tile = find(main.getWindow().getDecorView(), name);
        // The click listener sits on the RecyclerView's direct child, the tile row, so the walk
        // climbs from the label to that row. A label outside any RecyclerView would climb past the
        // root, where the cast to View fails.
        while (!(tile.getParent() instanceof RecyclerView)) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        // The tile's click is expected to start a screen, and that screen is returned.
        return Screens.next(main);
    }

    private static InputField field(Activity activity, String id) {
        return (InputField) Screens.view(activity, id);
    }

    /**
     * The test waits for the profile screen to finish before it reads the toast, because the toast
     * comes with the server's answer.
     */
    private static void saveProfile(Activity profile, String post, String mobile) {
        field(profile, "if_post").setContent(post);
        field(profile, "if_modile_phone").setContent(mobile);
        Screens.view(profile, "tv_save_profile").performClick();
        assertTrue(Screens.waitFor(profile::isFinishing));
        assertEquals("保存成功", Screens.toast());
    }

    /**
     * Nothing here waits, so each caller reads or polls for the toast as the case needs:
     * validation toasts at once, server answers by waitFor.
     */
    private static void modifyPassword(Activity modify, String old, String password, String again) {
        field(modify, "if_original_pwd").setContent(old);
        field(modify, "if_new_pwd").setContent(password);
        field(modify, "if_new_pwd_confirm").setContent(again);
        Screens.view(modify, "tv_save_pwd").performClick();
    }

    /** Taps the avatar, picks 相册 (positive) or 拍照 (negative) and returns the system request sent. */
    private static Intent choose(Activity profile, int button) {
        Screens.view(profile, "fl_edit_avatar").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // waitFor with a condition that is always true returns at once, but it lets the main
        // looper run, as tap in PatrolTest relies on, so the button's work has run before the
        // started request is read.
        Screens.waitFor(() -> true);
        // The intent recorded by Robolectric as started for a result is the system request the app
        // sent.
        return shadowOf(profile).getNextStartedActivityForResult().intent;
    }

    /** The crop step as a device does it: the asked-for square picture written where the app asked. */
    private static void crop(Activity profile, int color) throws Exception {
        // The crop is the next request started for a result after the pick or capture has been
        // answered.
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The square is written at the outputX size the app asked for, to the path in its
        // EXTRA_OUTPUT URI, as a crop tool would.
        png(new File(output.getPath()), color, crop.getIntExtra("outputX", 0));
        ShadowToast.reset(); // the toast of an earlier upload is not this one's
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(Screens.waitFor(() -> "头像上传成功".equals(Screens.toast())));
        // After a successful upload the editing view cv_edit_avatar is hidden.
        assertEquals(View.GONE, Screens.view(profile, "cv_edit_avatar").getVisibility());
    }

    /**
     * Opens the profile anew: whether the avatar it loads from the server comes to be of the colour (the
     * last one read back may show until the new answer arrives).
     */
    private static boolean readsBackAvatar(MainTileActivity main, int color) {
        Activity again = openTile(main, "个人信息");
        ImageView avatar = (ImageView) Screens.view(again, "iv_avatar");
        // Polls until the avatar is a 320-pixel-wide bitmap whose centre pixel, (160, 160) for
        // that width, has the expected colour. It returns false on timeout instead of throwing, so
        // callers wrap it in assertTrue.
        return Screens.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 320
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(160, 160) == color);
    }

    private static Bitmap bitmap(int color, int size) {
        // The whole ARGB_8888 square is filled with one colour, so any pixel checked later shows
        // that colour.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static File png(File file, int color, int size) throws Exception {
        // try-with-resources closes the stream before the file is returned, so the app never reads
        // a file that is half written. For PNG the quality value of 100 is ignored, since the
        // format is lossless.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap(color, size).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The device's media store as an app targeting API 28 sees it (legacy storage: rows by file path).
     * Robolectric's own one follows scoped storage and refuses the _data column the app writes.
     */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * The row id of a path is its index plus 1. For example, inserting "/a" then "/b" gives
         * ids 1 and 2, and a query for "/b" answers 2.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            // args[0] is taken to be the file path being looked up, so a query with no selection
            // arguments throws. A path inserted twice gets a new id each time, but a query always
            // answers the first one.
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // paths.size() right after the add equals the new path's index plus 1, which keeps
            // insert and query ids in step.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports image/jpeg, whatever it names.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // delete and update change nothing and report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
