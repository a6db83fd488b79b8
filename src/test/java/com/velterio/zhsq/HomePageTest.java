/*
 * Drives the host home page through MainActivity and the host server, checking the names its two
 * grids show, how tiles react to the login and real-name state, the rules of the customisation
 * page and the consultation form. Lists are read through grid, which joins the names a
 * RecyclerView shows, and screens are reached through the HostApp and Screens helpers.
 * Screens.waitFor polls for anything that is loaded or answered after a tap. Some tests log in
 * other accounts, and the expected grids and server answers depend on the account.
 */
package com.velterio.zhsq;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldedex.android.daliandong.CityApp;
import com.caldedex.android.daliandong.functions.login.LoginTileTileActivity;
import com.caldedex.android.daliandong.functions.main.MainTileActivity;
import com.caldedex.android.daliandong.utils.UserCenter;
import com.velterio.zhsq.activity.AttendActivity;
import com.velterio.zhsq.activity.ConsultancyItemActvity;
import com.velterio.zhsq.activity.CustomServiceActivity;
import com.velterio.zhsq.activity.EditUserActivity;
import com.velterio.zhsq.activity.EventsActivity;
import com.velterio.zhsq.activity.ExpandActivity;
import com.velterio.zhsq.activity.LoginActivity;
import com.velterio.zhsq.activity.MainActivity;
import com.velterio.zhsq.activity.OABindActivity;
import com.velterio.zhsq.activity.SuperviseNoticeActivity;
import com.velterio.zhsq.adapter.ItemTouchHelperCallback;
import com.velterio.zhsq.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.velterio.zhsq.HostApp.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page: its module grids, their tiles, module customisation and consultation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a tall phone: the customisation page shows its whole list
public class HomePageTest {

    /**
     * The default government grid before any user's own choice: eight names, each followed by a
     * newline, as grid returns them.
     */
    private static final String HOME_GOVER = "OA系统\n督察通报\n云考勤\n网格通\n网格信息\n党建园地\n政务公开\n部门服务\n";
    /**
     * The default citizen grid in the same form: eight names, each newline-terminated.
     */
    private static final String HOME_CITIZEN = "随手拍\n智慧出行\n网上预约\n违章查询\n119救援\n公检法司\n公积金查询\n智慧社区\n";

    @Test
    public void homeShowsTheChosenModulesAndOpensCustomisationAndConsultation() {
        MainActivity main = HostApp.launch().get();
        // Both grids are polled together until both match at once, because they fill after launch.
        assertTrue(Screens.waitFor(() -> HOME_GOVER.equals(grid(main, "officalModuleRv"))
                && HOME_CITIZEN.equals(grid(main, "citizenModuleRv"))));
        String texts = Screens.texts(main);
        assertTrue(texts.contains("政务办公") && texts.contains("便民服务") && texts.contains("服务平台"));
        Screens.settle(300); // the full lists for customisation

        Screens.view(main, "btnMore_PublicService").performClick();
        Activity custom = Screens.next(main);
        assertTrue(custom instanceof CustomServiceActivity);
        // The more button of the citizen grid passes the grid's kind as the type extra.
        assertEquals("citizen", custom.getIntent().getStringExtra("type"));
        // The full citizen list has 11 entries, and the selected list holds the same eight as the
        // home grid.
        assertTrue(Screens.waitFor(() -> grid(custom, "recycle_unselected").split("\n").length == 11
                && HOME_CITIZEN.equals(grid(custom, "recycle_selected"))));
        assertTrue(Screens.texts(custom).contains("定制便民服务"));

        // freshTaps comes before each later tap in these tests, and HostApp.launch also calls it.
        Screens.freshTaps();
        Screens.view(main, "btnSuggest").performClick();
        assertTrue(Screens.next(main) instanceof ConsultancyItemActvity);
        Screens.freshTaps();
        Screens.view(main, "btnQAService").performClick();
        assertTrue(Screens.next(main) instanceof ConsultancyItemActvity);
    }

    @Test
    public void tilesPassTheLoginAndRealNameGatesAndRouteByLinkType() {
        Screens.cityServer();
        // Logging out first makes the account a new user, so tiles that need a login show the
        // login dialog.
        UserCenter.get().logout();
        MainActivity main = HostApp.launch().get();
        assertTrue(Screens.waitFor(() -> HOME_GOVER.equals(grid(main, "officalModuleRv"))));
        Screens.withText(main, "党建园地").performClick(); // UNDONE says so
        assertTrue(Screens.waitFor(() -> "功能开发中，敬请期待".equals(snackbar(main))));

        // a new user: a tile that needs a login asks for one; the login screen refuses an empty and a wrong password
        LoginActivity login = HostApp.loginScreen(main);
        // An empty password is refused at once, with no wait, unlike the wrong one below, whose
        // refusal needs the server's answer.
        HostApp.submit(login, "13900001001", "");
        assertEquals("请输入密码", Screens.toast());
        HostApp.submit(login, "13900001001", "111111");
        assertTrue(Screens.waitFor(() -> "账号或密码错误".equals(Screens.toast())));
        assertFalse(login.isFinishing());
        // the right one stores the user's record where the host reads it and closes back to the home page
        HostApp.submit(login, "13900001001", "123456");
        assertTrue(Screens.waitFor(login::isFinishing));
        // The five stored values are joined by spaces; isReal is expected empty, which leaves the
        // trailing space.
        assertEquals("U1001 消防员 兴隆社区 XL01 ", String.join(" ", SPUtil.getString("userId"),
                SPUtil.getString("emeDuty"), SPUtil.getString("community"), SPUtil.getString("community_code"),
                SPUtil.getString("isReal")));
        // the home shows the user's own choice at once
        assertTrue(Screens.waitFor(() -> "119接警\n督察通报\nOA系统\n云考勤\n网格通\n网格信息\n政务公开\n部门服务\n"
                .equals(grid(main, "officalModuleRv"))));
        // Once logged in, the same OA tile opens its bind screen instead of the login dialog.
        Screens.withText(main, "OA系统").performClick();
        assertTrue(Screens.next(main) instanceof OABindActivity);
        // a tile needing neither opens at once: REMOTE with its page, EXPAND with its id
        Screens.withText(main, "政务公开").performClick();
        Activity page = Screens.next(main);
        assertTrue(page instanceof EventsActivity);
        // REMOTE pages are addressed on the host server's own base URL.
        assertEquals(HostApp.hostServer().baseUrl() + "/zhsq/page/gov-open.html", page.getIntent().getStringExtra("url"));
        Screens.withText(main, "部门服务").performClick();
        Activity expand = Screens.next(main);
        assertTrue(expand instanceof ExpandActivity);
        assertEquals("G10", expand.getIntent().getStringExtra("id"));

        // logged in, not yet real-name verified
        Screens.withText(main, "网格信息").performClick();
        // The real-name dialog comes up instead of the page, and its 确定 leads to the user editor.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("您还未实名认证，请先实名认证再访问该功能"));
        dialog.findViewById(R.id.tv_ok).performClick();
        assertTrue(Screens.next(main) instanceof EditUserActivity);
        // NATIVE tiles by name; the server decides the inspection and attendance ones
        Screens.withText(main, "督察通报").performClick();
        Activity notice = Screens.next(main);
        assertTrue(notice instanceof SuperviseNoticeActivity);
        assertEquals("督察员", notice.getIntent().getStringExtra("role"));
        Screens.withText(main, "云考勤").performClick();
        assertTrue(Screens.next(main) instanceof AttendActivity);
        // 网格通 is the city part: it sends a user without its session to its own login, then to its main screen
        Screens.withText(main, "网格通").performClick();
        Activity tile = Screens.next(main);
        assertTrue(tile instanceof MainTileActivity);
        // Without a city session the tile screen starts the city login next; after a submit, the
        // city main screen opens again.
        LoginTileTileActivity cityLogin = (LoginTileTileActivity) Screens.next(tile);
        CityApp.submit(cityLogin, "zhangsan", "123456");
        assertTrue(Screens.next(cityLogin) instanceof MainTileActivity);
    }

    @Test
    public void gatedTilesGetTheServersAnswerForTheUserLoggedIn() {
        MainActivity main = HostApp.launch().get();
        // Another account, for which the server answers the two gated tiles with snackbars instead
        // of opening them.
        HostApp.login(main, "13900001002", "654321");
        Screens.withText(main, "云考勤").performClick();
        assertTrue(Screens.waitFor(() -> "您已提交申请，正在等待审核".equals(snackbar(main))));
        Screens.withText(main, "督察通报").performClick();
        assertTrue(Screens.waitFor(() -> "您没有访问该模块的权限".equals(snackbar(main))));
    }

    @Test
    public void customisingKeepsAtLeastFourSavesOnlyEightAndRefreshesTheHome() {
        MainActivity main = HostApp.launch().get();
        assertTrue(Screens.waitFor(() -> HOME_GOVER.equals(grid(main, "officalModuleRv"))));
        HostApp.login(main, "13900001003", "888888");
        Screens.settle(300);
        Screens.view(main, "btnMore_Gov").performClick();
        Activity custom = Screens.next(main);
        RecyclerView selected = (RecyclerView) Screens.view(custom, "recycle_selected");
        // The government full list has 10 entries, one fewer than the citizen one.
        assertTrue(Screens.waitFor(() -> HOME_GOVER.equals(grid(custom, "recycle_selected"))
                && grid(custom, "recycle_unselected").split("\n").length == 10));
        assertTrue(Screens.texts(custom).contains("定制政务办公"));

        TextView ok = (TextView) Screens.view(custom, "tv_ok");
        // The first tap on tv_ok enters edit mode: its label turns to 完成 and the tips show.
        ok.performClick();
        assertEquals("完成", ok.getText().toString());
        assertEquals(View.VISIBLE, Screens.view(custom, "tv_tips").getVisibility());
        // delete down to four; the fifth delete is refused
        for (int left = 7; left >= 4; left--) {
            int expected = left;
            // Each tap on a handle removes the first selected tile; expected counts 7 down to 4,
            // and both the adapter count and the laid-out children must drop before the next tap.
            selected.getChildAt(0).findViewById(R.id.iv_handle).performClick();
            assertTrue(Screens.waitFor(() -> selected.getAdapter().getItemCount() == expected
                    && selected.getChildCount() == expected));
        }
        // A fifth delete at four is refused with a toast; since each delete took the first tile,
        // the last four names of the default grid remain.
        selected.getChildAt(0).findViewById(R.id.iv_handle).performClick();
        assertEquals("不能少于4个定制功能", Screens.toast());
        assertEquals("网格信息\n党建园地\n政务公开\n部门服务\n", grid(custom, "recycle_selected"));

        // seven is one short
        add(custom, "119接警");
        // Four taps add three names: four plus 119接警, 智慧安监 and OA系统 make seven, and the repeated
        // OA系统 is ignored.
        add(custom, "智慧安监");
        add(custom, "OA系统");
        add(custom, "OA系统"); // already chosen: not added twice
        assertTrue(Screens.waitFor(() -> selected.getChildCount() == 7));
        Screens.freshTaps();
        ok.performClick();
        // Saving needs exactly eight, so seven is refused.
        assertEquals("必须定制8个栏目", Screens.toast());

        add(custom, "督察通报");
        assertTrue(Screens.waitFor(() -> selected.getChildCount() == 8));
        // drag the first tile to the third place
        ItemTouchHelperCallback drag = new ItemTouchHelperCallback(
                (ItemTouchHelperCallback.OnItemPositionChangeListener) selected.getAdapter());
        // onMove is called directly in place of a drag gesture, with the selected list's adapter
        // as the position listener.
        drag.onMove(selected, selected.findViewHolderForAdapterPosition(0), selected.findViewHolderForAdapterPosition(2));
        // Moving position 0 to 2 takes 网格信息 from first to third and shifts 党建园地 and 政务公开 up by one
        // each.
        String chosen = "党建园地\n政务公开\n网格信息\n部门服务\n119接警\n智慧安监\nOA系统\n督察通报\n";
        assertTrue(Screens.waitFor(() -> chosen.equals(grid(custom, "recycle_selected"))));

        Screens.freshTaps();
        ok.performClick();
        // A save with eight succeeds, and the customisation page then starts MainActivity.
        assertTrue(Screens.waitFor(() -> "定制栏目保存成功".equals(Screens.toast())));
        assertTrue(Screens.next(custom) instanceof MainActivity);
        // the home page already open reloads its grid
        assertTrue(Screens.waitFor(() -> chosen.equals(grid(main, "officalModuleRv"))));
    }

    @Test
    public void consultationNeedsADepartmentAndATextThenSubmitsOnce() {
        MainActivity main = HostApp.launch().get();
        HostApp.login(main, "13900001001", "123456");
        Screens.view(main, "btnSuggest").performClick();
        Activity consult = Screens.next(main);
        RecyclerView departments = (RecyclerView) Screens.view(consult, "rv");
        // The department list loads after the screen opens, so it is polled.
        assertTrue(Screens.waitFor(() -> "区信访局\n区城管局\n区住建局\n区民政局\n".equals(grid(consult, "rv"))));

        View send = Screens.view(consult, "iv_edit");
        send.performClick();
        assertTrue(Screens.waitFor(() -> "请选择投诉部门".equals(snackbar(consult))));
        // Tapping the second row, 区城管局, marks its name view selected.
        departments.getChildAt(1).performClick();
        assertTrue(Screens.waitFor(() -> departments.getChildAt(1).findViewById(R.id.tv_name).isSelected()));
        Screens.freshTaps();
        send.performClick();
        assertTrue(Screens.waitFor(() -> "请输入建议内容".equals(snackbar(consult))));

        ((EditText) Screens.view(consult, "et_comment")).setText("兴隆街路灯不亮，请尽快维修");
        Screens.freshTaps();
        send.performClick();
        assertTrue(Screens.waitFor(() -> "保存成功".equals(snackbar(consult))));
        // After a successful save the send button is disabled, and the screen stays open until the
        // delay runs out.
        assertFalse(send.isEnabled());
        assertFalse(consult.isFinishing());
        // the screen closes two seconds later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(consult.isFinishing());
    }

    /** Taps the tile with the name in the customisation page's full list. */
    private static void add(Activity custom, String name) {
        // Only rows currently laid out are children of the RecyclerView, so a name beyond them is
        // not found and the loop ends in an AssertionError.
        RecyclerView all = (RecyclerView) Screens.view(custom, "recycle_unselected");
        for (int i = 0; i < all.getChildCount(); i++) {
            View row = all.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv)).getText().toString())) {
                row.performClick();
                // Gives the click 50 ms to reach both lists before the next step.
                Screens.settle(50);
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** The names shown by a list of the screen, one a line, in order. */
    private static String grid(Activity activity, String idName) {
        // Screens.texts yields each shown name followed by a newline, matching the constants
        // above.
        return Screens.texts(Screens.view(activity, idName));
    }
}
