package com.velterio.zhsq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velterio.zhsq.activity.LoginActivity;
import com.velterio.zhsq.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.HostServer;

import static org.junit.Assert.assertTrue;

/** The host app as a person starts it: MainActivity from the launcher, against the host's server stand-in. */
public final class HostApp {

    private static HostServer hostServer;

    private HostApp() {
    }

    /** Starts the host server stand-in once and points ServerAddress at it (before ServerAddress loads). */
    public static synchronized HostServer hostServer() {
        if (hostServer == null) {
            hostServer = HostServer.start(0);
            System.setProperty("host.server", hostServer.baseUrl());
        }
        return hostServer;
    }

    /** MainActivity started from the launcher. */
    public static ActivityController<MainActivity> launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    /** MainActivity started with the given intent (a notification's or a link's). */
    public static ActivityController<MainActivity> launch(Intent intent) {
        hostServer();
        Screens.freshTaps();
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The login screen as a new user reaches it: a home tile that needs a login, 您还未登录… and its 确定. */
    public static LoginActivity loginScreen(MainActivity main) {
        assertTrue(Screens.waitFor(() -> Screens.texts(main).contains("OA系统")));
        Screens.withText(main, "OA系统").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("您还未登录，请先登录再访问该功能"));
        dialog.findViewById(R.id.tv_ok).performClick();
        return (LoginActivity) Screens.next(main);
    }

    /** Fills the login form and taps 登录. */
    public static void submit(LoginActivity login, String account, String password) {
        ((TextView) Screens.view(login, "et_account")).setText(account);
        ((TextView) Screens.view(login, "et_password")).setText(password);
        Screens.view(login, "btn_login").performClick();
    }

    /** Logs in from the home page's login prompt; the login screen closes back to the home page. */
    public static void login(MainActivity main, String account, String password) {
        LoginActivity login = loginScreen(main);
        submit(login, account, password);
        assertTrue(Screens.waitFor(login::isFinishing));
    }

    /** The text of the newest snackbar on the screen (null: none). */
    public static String snackbar(Activity activity) {
        int id = activity.getResources().getIdentifier("snackbar_text", "id", activity.getPackageName());
        String[] last = new String[1];
        find(activity.getWindow().getDecorView(), id, last);
        return last[0];
    }

    private static void find(View view, int id, String[] last) {
        if (view.getId() == id && view instanceof TextView) {
            last[0] = ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, last);
            }
        }
    }
}
