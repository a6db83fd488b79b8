/*
 * Robolectric tests that drive the main screen the way a user would. Each test logs in through
 * CityApp.login from the launcher entry, then taps views found by their id names. It waits through
 * Screens.waitFor for server data to appear in the shown texts, and checks toasts, dialogs,
 * started activities or server state. Dialogs are reached as ShadowDialog's latest dialog and
 * dropdowns as the latest popup window, so each one must be handled before the next opens. The
 * private helpers switch tabs, find tiles by label, and open the notepad and quick-report screens
 * once their lists have loaded.
 */
package com.caldedex.android.daliandong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldedex.android.daliandong.functions.base.HomeBaseTileFragment;
import com.caldedex.android.daliandong.functions.login.LoginTileTileActivity;
import com.caldedex.android.daliandong.functions.main.MainTileActivity;
import com.caldedex.android.daliandong.functions.quickreport.AddQuickReportTileActivity;
import com.caldedex.android.daliandong.utils.UserCenter;
import com.velterio.zhsq.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J3-J8 and J21: the home dashboard, support staff, grid switch, tile pages, notepad, quick-report shortcuts, logout.
 * On a phone-sized screen: the home tab's shortcut grid takes the height left under the progress grid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class HomeTest {

    /**
     * After login, the home tab must show the user's name, the grid name and the patrol counts as
     * done/total. It must list only the shortcuts flagged for the first page.
     */
    @Test
    public void homeShowsUserGridProgressAndFirstPageShortcuts() {
        MainTileActivity main = CityApp.login("lisi", "654321");
        // This shortcut label appearing shows that the home lists have arrived; reading the texts
        // earlier could miss server data.
        assertTrue(Screens.waitFor(() -> Screens.texts(main).contains("占道经营")));
        String texts = Screens.texts(main);
        for (String s : new String[]{"李四", "和平社区第一网格", "日巡查", "2/2", "周巡查", "0/1"}) {
            assertTrue(s, texts.contains(s));
        }
        assertFalse("not flagged for the first page", texts.contains("井盖缺失"));
    }

    /**
     * Tapping the grid name opens a dialog listing the grid's support staff with their roles and
     * phone numbers.
     */
    @Test
    public void gridNameShowsTheGridsSupportStaff() {
        MainTileActivity main = CityApp.login("zhangsan", "123456");
        Screens.view(main, "gridNameTv").performClick();
        // The staff list arrives after the dialog opens, and dialogTexts stays empty until a
        // dialog is showing.
        assertTrue(Screens.waitFor(() -> dialogTexts().contains("孙丽")));
        String texts = dialogTexts();
        for (String s : new String[]{"网格辅助人员", "网格长", "王芳", "13700000011", "协管员", "赵强"}) {
            assertTrue(s, texts.contains(s));
        }
    }

    /**
     * Switching grid through the picker dialog must update the home title, the title on the other
     * tabs' pages, and the staff list that the title opens.
     */
    @Test
    public void switchedGridShowsOnEveryPageAndInTheStaffList() {
        MainTileActivity main = CityApp.login("zhangsan", "123456");
        Screens.view(main, "switchGridImg").performClick();
        // Taken right after the tap, so it is the grid picker and not an earlier dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.waitFor(() -> Screens.texts(dialog.getWindow().getDecorView()).contains("幸福社区第二网格")));
        ((RecyclerView) dialog.findViewById(R.id.rv)).getChildAt(1).performClick();
        // Confirming applies the second row, which was selected on the line before.
        dialog.findViewById(R.id.btn_confirm).performClick();

        TextView gridName = (TextView) Screens.view(main, "gridNameTv");
        assertTrue(Screens.waitFor(() -> "幸福社区第二网格".equals(gridName.getText().toString())));
        // Tab 2's page has its own title view, and it must follow the switch too.
        assertEquals("幸福社区第二网格", page(main, 2).mTileNameTv.getText().toString());
        gridName.performClick();
        // The staff dialog now lists the second grid's staff.
        assertTrue(Screens.waitFor(() -> dialogTexts().contains("周敏")));
    }

    /**
     * Each row holds {tab index, tile label, expected activity simple name}. Tapping the tile must
     * start that activity.
     */
    @Test
    public void eachTileOpensTheScreenItsNameRoutesTo() {
        MainTileActivity main = CityApp.login("zhangsan", "123456");
        String[][] tiles = {{"1", "上报", "ReportEditTileActivity"}, {"1", "重新处理", "CaseListTileActivity"},
                {"1", "下派", "CaseListTileActivity"}, {"1", "暂存", "TempStoreListTileActivity"},
                {"1", "案件查询", "CaseSearchTileActivity"}, {"2", "巡查登记", "PatrolRecordTileActivity"},
                {"2", "巡查项管理", "PatrolManagerTileActivity"}, {"3", "个人信息", "MineProfileTileActivity"},
                {"3", "修改密码", "ModifyPasswordTileActivity"}, {"3", "查看版本", "VersionCheckTileActivity"}};
        for (String[] tile : tiles) {
            HomeBaseTileFragment page = page(main, Integer.parseInt(tile[0]));
            // The banner holds its ViewPager as first child. Three pages and a loaded first image
            // are required before any tile is tapped.
            ViewPager banner = (ViewPager) page.mBanner.getChildAt(0);
            assertEquals(3, banner.getAdapter().getCount());
            assertTrue(Screens.waitFor(() -> ((ImageView) banner.getChildAt(0)).getDrawable() != null));
            tile(page, tile[1]).performClick();
            // getNextStartedActivity consumes the intent, so each loop turn sees only its own
            // tile's start. The activity is not created.
            Intent started = shadowOf(main).getNextStartedActivity();
            // Matching on "." plus the name avoids accepting a longer class name with the same
            // ending.
            assertTrue(tile[1], started.getComponent().getClassName().endsWith("." + tile[2]));
        }
    }

    /**
     * Takes the notepad through add, edit and delete. After each change the list is reopened from
     * the main screen, so its rows are reloaded.
     */
    @Test
    public void notepadAddsEditsAndDeletesNotes() {
        MainTileActivity main = CityApp.login("zhangsan", "123456");
        Activity list = notepad(main);
        assertTrue(Screens.texts(list).contains("走访独居老人"));

        Screens.view(list, "editImg").performClick();
        Activity add = Screens.next(list);
        // Committing empty content must show the validation toast and keep the screen open.
        Screens.view(add, "commitTv").performClick();
        assertEquals("请输入内容", Screens.toast());
        ((EditText) Screens.view(add, "conditionDescEt")).setText("检查消防通道");
        Screens.view(add, "commitTv").performClick();
        // Waits until the add screen finishes after the save.
        assertTrue(Screens.waitFor(add::isFinishing));
        assertEquals("保存记事本成功", Screens.toast());

        list = notepad(main);
        RecyclerView rows = (RecyclerView) Screens.view(list, "noteRv");
        assertEquals(3, rows.getAdapter().getItemCount());
        // The edit screen's prefilled text shows that row 0 is the note just added, so new notes
        // are listed first.
        rows.getChildAt(0).findViewById(R.id.modifyTv).performClick();
        Activity edit = Screens.next(list);
        EditText content = (EditText) Screens.view(edit, "conditionDescEt");
        assertEquals("检查消防通道", content.getText().toString());
        content.setText("检查消防通道：已畅通");
        Screens.view(edit, "commitTv").performClick();
        assertTrue(Screens.waitFor(edit::isFinishing));

        list = notepad(main);
        rows = (RecyclerView) Screens.view(list, "noteRv");
        assertTrue(Screens.texts(list).contains("检查消防通道：已畅通"));
        rows.getChildAt(1).findViewById(R.id.deleteTv).performClick();
        // button1 is the positive button, so this confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // list is reassigned, so the lambda reads this final copy.
        Activity shown = list;
        assertTrue(Screens.waitFor(() -> !Screens.texts(shown).contains("占道经营整改")));
        assertEquals("删除记事本成功", Screens.toast());
        // Splitting on the date label gives one more piece than there are notes, so 3 means two
        // notes remain.
        assertEquals(3, Screens.texts(notepad(main)).split("日期：").length);
    }

    /**
     * Toggles one shortcut onto the first page, deletes another, adds one through the category and
     * icon pickers, and saves. It then logs in again to check that the changes persisted.
     */
    @Test
    public void quickReportShortcutsAreToggledDeletedAddedAndSaved() {
        MainTileActivity main = CityApp.login("zhangsan", "123456");
        Activity quick = quickReports(main);
        assertTrue(Screens.texts(quick).contains("井盖缺失"));
        RecyclerView custom = (RecyclerView) Screens.view(quick, "custom_recycler_view");
        custom.getChildAt(1).findViewById(R.id.quickCb).performClick();              // 路灯不亮 on the first page
        custom.getChildAt(0).findViewById(R.id.quickDelTv).performClick();           // 乱堆物料, after the confirmation
        // The positive button confirms the delete, and the removal is then awaited through its
        // toast.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(Screens.waitFor(() -> "删除成功".equals(Screens.toast())));
        assertEquals(1, custom.getAdapter().getItemCount());

        Screens.view(quick, "addQuickTv").performClick();
        Activity add = Screens.next(quick);
        // The picks go top-down, matching the category chain asserted below.
        pick(add, "propertyTv", 1);
        pick(add, "bigCategoryTv", 0);
        pick(add, "smallCategoryTv", 1);
        pick(add, "childCategoryTv", 1);
        // The expected text interleaves the four picked values with the field labels in screen
        // order.
        assertTrue(Screens.texts(add).contains("公共设施\n案件大类\n市政设施\n案件小类\n照明设施\n案件子类\n灯杆倾斜"));
        Screens.view(add, "selectIconLayout").performClick();
        Dialog icons = ShadowDialog.getLatestDialog();
        RecyclerView iconGrid = icons.findViewById(R.id.rv);
        // The third icon is tapped only once all 8 icons are laid out.
        assertTrue(Screens.waitFor(() -> iconGrid.getChildCount() == 8));
        iconGrid.getChildAt(2).performClick();
        icons.findViewById(R.id.btn_confirm).performClick();
        Screens.view(add, "commitTv").performClick();
        assertEquals("请检查必填项", Screens.toast());                                  // no name yet
        ((EditText) Screens.view(add, "nameEt")).setText("灯杆歪了");
        Screens.view(add, "commitTv").performClick();
        assertTrue(Screens.waitFor(add::isFinishing));
        // Robolectric does not route results between activities, so the add screen's result is
        // delivered to the quick-report screen by hand.
        shadowOf(quick).receiveResult(new Intent(quick, AddQuickReportTileActivity.class), Activity.RESULT_OK,
                shadowOf(add).getResultIntent());
        assertTrue(Screens.waitFor(() -> Screens.texts(quick).contains("灯杆歪了")));
        Screens.view(quick, "saveTv").performClick();
        assertTrue(Screens.waitFor(quick::isFinishing));
        assertEquals("保存成功", Screens.toast());

        // started again: the home grid follows the saved flags, and the new shortcut is kept
        MainTileActivity again = CityApp.login("zhangsan", "123456");
        // The toggled shortcut now shows on the home grid, and the deleted one does not.
        assertTrue(Screens.waitFor(() -> Screens.texts(again).contains("路灯不亮")));
        assertFalse(Screens.texts(again).contains("乱堆物料"));
        assertTrue(Screens.texts(quickReports(again)).contains("灯杆歪了"));
    }

    /**
     * Cancelling the logout dialog keeps the session. Confirming it opens login, finishes the main
     * screen, clears the local login, and makes the server reject the old cookie.
     */
    @Test
    public void logoutAsksThenEndsTheSessionAndOpensLogin() throws Exception {
        MainTileActivity main = CityApp.login("lisi", "654321");
        // Read before logout so the server check at the end can use it.
        String cookie = UserCenter.get().getCookie();
        HomeBaseTileFragment mine = page(main, 3);
        tile(mine, "退出登录").performClick();
        // button2 is the negative button, so the session must survive.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        // Lets pending work run, so a wrong logout would show in the assert below.
        Screens.settle(300);
        assertTrue(UserCenter.get().isLogin());

        tile(mine, "退出登录").performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(Screens.next(main) instanceof LoginTileTileActivity);
        assertTrue(main.isFinishing());
        assertFalse(UserCenter.get().isLogin());
        // Queries the login check endpoint with the old cookie directly. A fail answer shows the
        // server ended the session, not only the app.
        try (InputStream in = new URL(Screens.cityServer().baseUrl() + "/nmp/client/login/checkCas.do?cookie="
                + URLEncoder.encode(cookie, "UTF-8")).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"fail\""));
        }
    }

    // ---- helpers ----

    private static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Empty when no dialog is showing, so waitFor conditions built on it stay false.
        return dialog == null || !dialog.isShowing() ? "" : Screens.texts(dialog.getWindow().getDecorView());
    }

    /** Shows tab index of the main screen and returns its tile page. */
    private static HomeBaseTileFragment page(MainTileActivity main, int index) {
        ((ViewPager) Screens.view(main, "viewPager")).setCurrentItem(index);
        // A one-slot array lets the lambda hand out the fragment it finds.
        HomeBaseTileFragment[] found = new HomeBaseTileFragment[1];
        Screens.waitFor(() -> {
            for (Fragment each : main.getSupportFragmentManager().getFragments()) {
                // The fragment manager also holds neighbouring pages, and the visible hint selects
                // the one the pager shows.
                if (each instanceof HomeBaseTileFragment && each.getUserVisibleHint()) {
                    found[0] = (HomeBaseTileFragment) each;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The tile of a page with the given name. */
    private static View tile(HomeBaseTileFragment page, String name) {
        RecyclerView grid = page.mFuncRecyclerView;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The tile's whole trimmed text must equal the name, so a partial label does not
            // match.
            if (Screens.texts(grid.getChildAt(i)).trim().equals(name)) {
                return grid.getChildAt(i);
            }
        }
        // Only tiles currently laid out as children are searched, so a tile scrolled off screen
        // also ends here.
        throw new AssertionError("no tile " + name);
    }

    /** Opens the notepad list from the main screen, once its list has arrived. */
    private static Activity notepad(MainTileActivity main) {
        Screens.view(main, "notepadImg").performClick();
        Activity list = Screens.next(main);
        // Waits until the note list shows at least one row.
        Screens.waitFor(() -> ((RecyclerView) Screens.view(list, "noteRv")).getChildCount() > 0);
        return list;
    }

    /** Opens 自定义快速上报 from the home tab once the home lists have arrived. */
    private static Activity quickReports(MainTileActivity main) {
        // This shortcut label shows that the home lists have arrived.
        assertTrue(Screens.waitFor(() -> Screens.texts(main).contains("占道经营")));
        Screens.view(main, "customQuickReportTv").performClick();
        return Screens.next(main);
    }

    /** Taps a category field and picks the given row of the dropdown it opens. */
    private static void pick(Activity add, String field, int row) {
        Screens.view(add, field).performClick();
        PopupWindow[] popup = new PopupWindow[1];
        // Waits until the latest popup is showing and its list has more than row children; only
        // then is that row tapped.
        assertTrue(field, Screens.waitFor(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && popup[0].isShowing() && ((RecyclerView) popup[0].getContentView()).getChildCount() > row));
        ((RecyclerView) popup[0].getContentView()).getChildAt(row).performClick();
    }
}
