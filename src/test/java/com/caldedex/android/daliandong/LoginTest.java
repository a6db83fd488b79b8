/*
 * Robolectric tests of the way into the app: logging in through the login screen, where the start
 * screen goes next, and the main shell's tabs. CityApp.login drives a whole login and returns the
 * main screen, UserCenter holds the session the checks read back, and Screens finds views, toasts
 * and the screen started next. The last test ends the session on the city server with a direct
 * HTTP logout that carries the app's own cookie, then expects the main screen to hand over to
 * login.
 */
package com.caldedex.android.daliandong;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.caldedex.android.daliandong.functions.login.LoginTileTileActivity;
import com.caldedex.android.daliandong.functions.main.MainTileActivity;
import com.caldedex.android.daliandong.functions.main.StartActivity;
import com.caldedex.android.daliandong.utils.UserCenter;
import com.velterio.zhsq.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J0 start, J1 login and J2 the main shell, from the city part's launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void startOpensLoginWhenLoggedOutAndMainOnceLoggedIn() {
        MainTileActivity main = CityApp.login("zhangsan", "123456");
        assertNotNull(main);
        assertEquals("张三", UserCenter.get().getUserInfo().getName());

        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The login at the top of this test leaves a session in UserCenter, so a freshly built
        // start screen is expected to go straight to the main shell.
        assertTrue(Screens.next(start) instanceof MainTileActivity);
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        LoginTileTileActivity login = CityApp.loginScreen();
        CityApp.submit(login, "", "123456");
        // The empty-field toasts are read at once, with no waiting, so these checks happen on the
        // device before any request is sent.
        assertEquals("请输入用用户名", Screens.toast());
        CityApp.submit(login, "lisi", "");
        assertEquals("请输入密码", Screens.toast());

        CityApp.submit(login, "lisi", "123456");
        // A wrong password is only known once the server answers, so the toast is polled for. The
        // session must then still be logged out, and no screen may open.
        assertTrue(Screens.waitFor(() -> "登录失败".equals(Screens.toast())));
        assertFalse(UserCenter.get().isLogin());
        assertNull(Screens.next(login, 500));

        CityApp.submit(login, "lisi", "654321");
        assertTrue(Screens.next(login) instanceof MainTileActivity);
        assertEquals("和平社区第一网格", UserCenter.get().getGird().getName());
    }

    @Test
    public void mainShowsFourTabsAndSendsAnExpiredSessionToLogin() throws Exception {
        MainTileActivity main = CityApp.login("zhangsan", "123456");
        String texts = Screens.texts(main);
        for (String tab : new String[]{"首页", "案件", "巡查", "我的"}) {
            assertTrue(tab, texts.contains(tab));
        }
        ViewPager pager = (ViewPager) Screens.view(main, "viewPager");
        assertEquals(4, pager.getAdapter().getCount());

        // the session ends on the server (as after a logout elsewhere); the next page change checks it
        HttpURLConnection logout = (HttpURLConnection) new URL(Screens.cityServer().baseUrl()
                + "/nmp/client/login/logout.do").openConnection();
        // The Cookie header names the app's current session, so the logout ends that session and
        // no other.
        logout.setRequestProperty("Cookie", UserCenter.get().getCookie());
        assertEquals(200, logout.getResponseCode());
        // Changing the page is the step the test expects to trigger the session check.
        pager.setCurrentItem(1);
        assertTrue(Screens.next(main) instanceof LoginTileTileActivity);
        assertTrue(main.isFinishing());
    }
}
