package com.caldedex.android.daliandong;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.caldedex.android.daliandong.functions.cases.ProgressWebTileActivity;
import com.caldedex.android.daliandong.functions.login.LoginTileTileActivity;
import com.caldedex.android.daliandong.functions.main.MainTileActivity;
import com.caldedex.android.daliandong.functions.main.StartActivity;
import com.caldedex.android.daliandong.utils.LocationHelper;
import com.caldedex.android.daliandong.utils.UserCenter;
import com.velterio.zhsq.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The city part as a person starts it: from its launcher entry, logged out, against the stand-in server; and the
 * steps the city tests share (typing, tapping, dropdown picks, the coordinate picker, the dialog shown).
 */
public final class CityApp {

    private CityApp() {
    }

    /** Logged out, the launcher entry opens the login screen. */
    public static LoginTileTileActivity loginScreen() {
        Screens.cityServer();
        Screens.freshTaps();
        UserCenter.get().logout();
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        return (LoginTileTileActivity) Screens.next(start);
    }

    /** Fills the login form and taps 登录. */
    public static void submit(LoginTileTileActivity login, String user, String password) {
        ((TextView) Screens.view(login, "userNameEt")).setText(user);
        ((TextView) Screens.view(login, "passwordEt")).setText(password);
        Screens.view(login, "loginTv").performClick();
    }

    /** Logs in from the launcher entry and returns the main screen it opens (null: none opened). */
    public static MainTileActivity login(String user, String password) {
        LoginTileTileActivity login = loginScreen();
        submit(login, user, password);
        return (MainTileActivity) Screens.next(login);
    }

    /** grants the camera and storage permissions the case screens ask for */
    public static void grantCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** forgets the screens opened and not followed (the main screen brought back after a report or a save) */
    public static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            Screens.settle(0);
        }
    }

    public static void type(Activity a, String id, String text) {
        ((TextView) Screens.view(a, id)).setText(text);
    }

    public static void click(Activity a, String id) {
        Screens.view(a, id).performClick();
        Screens.settle(50);
    }

    /** clicks the clickable view around the shown text; false when no such text is shown */
    public static boolean click(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            return false;
        }
        v.performClick();
        Screens.settle(50);
        return true;
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** lays out a popup's or dialog's content, so its list shows its rows */
    public static View laidOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root;
    }

    /** picks the entry of the dropdown just opened (its list arrives from the server) */
    public static void pick(String text) {
        assertTrue(text, Screens.waitFor(() -> {
            android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && click(laidOut(popup.getContentView()), text);
        }));
        Screens.settle(100);
    }

    /** the case category 城市管理 / 市容环境 / 街面秩序 / 占道经营, picked from the four dropdowns */
    public static void categories(Activity report) {
        click(report, "propertyTv");
        pick("城市管理");
        click(report, "bigCategoryTv");
        pick("市容环境");
        click(report, "smallCategoryTv");
        pick("街面秩序");
        click(report, "childCategoryTv");
        pick("占道经营");
    }

    /** coordinateTv: a location fix opens the picker, which is confirmed; returns the longitude shown */
    public static String coordinate(Activity report, double lat, double lng) {
        click(report, "coordinateTv");
        LocationHelper.get().deliver(lat, lng);
        Activity picker = Screens.next(report);
        click(picker, "tv_confirm");
        Intent request = shadowOf(report).getNextStartedActivityForResult().intent;
        shadowOf(report).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return ((TextView) Screens.view(report, "longitudeTv")).getText().toString();
    }

    /** a file of the app's cache directory with the content; its path */
    public static String file(String name, String content) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes("UTF-8"));
        }
        return f.getAbsolutePath();
    }

    /** The dialog shown last, passing over the loading indicator. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && !(shown.get(i) instanceof ProgressDialog)) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** 查看处理过程 (the detail's progressTv, or a search result row): the page the web view loads */
    public static String historyPage(Activity from, String... row) throws IOException {
        if (row.length == 0) {
            click(from, "progressTv");
        } else {
            assertTrue(click(Screens.view(from, "resultRecyclerView"), row[0]));
        }
        Activity web = Screens.next(from);
        assertTrue(web instanceof ProgressWebTileActivity);
        String url = shadowOf((WebView) Screens.view(web, "webView")).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("city.server")));
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
