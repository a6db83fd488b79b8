package com.caldedex.android.daliandong;

import android.app.Activity;
import android.widget.TextView;

import com.caldedex.android.daliandong.functions.login.LoginTileTileActivity;
import com.caldedex.android.daliandong.functions.main.MainTileActivity;
import com.caldedex.android.daliandong.functions.main.StartActivity;
import com.caldedex.android.daliandong.utils.UserCenter;
import com.velterio.zhsq.Screens;

import org.robolectric.Robolectric;

/** The city part as a person starts it: from its launcher entry, logged out, against the stand-in server. */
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
}
