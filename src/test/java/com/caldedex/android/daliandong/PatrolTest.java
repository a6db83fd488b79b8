/*
 * Robolectric tests of the 巡查 tab: a patrol run, and the management of patrol points. Location
 * fixes are fed in through LocationHelper.get().deliver. The state of each point is read by
 * counting exact text lines on the screen, and the finished run is read back from the PatrolRoutes
 * stub server. Results between screens are passed by hand with returnResult, because Robolectric
 * does not route one activity's result to another. tap lets the main looper run after every click,
 * so each tap sees the effects of the one before it.
 */
package com.caldedex.android.daliandong;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.caldedex.android.daliandong.common.CommAdapter;
import com.caldedex.android.daliandong.functions.cases.casesdetail.ReportEditTileActivity;
import com.caldedex.android.daliandong.functions.patrol.location.AcquireLocationTileActivity;
import com.caldedex.android.daliandong.functions.patrol.location.MapTileActivity;
import com.caldedex.android.daliandong.network.vo.PatrolItemTypeHolder;
import com.caldedex.android.daliandong.utils.LocationHelper;
import com.caldedex.android.daliandong.widget.CommonDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velterio.zhsq.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import stubs.city.PatrolRoutes;

import static com.caldedex.android.daliandong.CityApp.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16 patrol run (巡查登记) and J17 patrol point management (巡查项管理), from the 巡查 tab. */
@RunWith(RobolectricTestRunner.class)
public class PatrolTest {

    @Test
    public void patrolRunMarksReachedPointsSumsTheWalkAndFinishes() {
        Activity record = open("巡查登记");
        // All three seeded points start as 未巡查.
        assertTrue(Screens.waitFor(() -> count(record, "未巡查") == 3));
        tap(Screens.withText(record, "消防通道"));
        // Tapping a point before the run starts is refused.
        assertEquals("巡查开始后可以上报案件", Screens.toast());

        // start, then walk: at 消防通道, then ~109 m north at 路灯; 井盖 (111 m further) is never reached
        tap(record, "tv_start");
        // The latitude step from 38.91401 to 38.91499 is 0.00098 degrees, about 109 m at roughly
        // 111 km per degree.
        LocationHelper.get().deliver(38.91401, 121.614);
        LocationHelper.get().deliver(38.91499, 121.614);
        assertTrue(Screens.waitFor(() -> count(record, "已巡查") == 2));
        tap(Screens.withText(record, "井盖"));
        // A point never reached cannot be reported.
        assertEquals("已巡查过该项才可以上报案件", Screens.toast());

        // a reached point's report dialog leads into the case report in patrol mode
        tap(Screens.withText(record, "消防通道"));
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.descEt)).setText("通道被杂物堵塞");
        // unSelfTv leads into ReportEditTileActivity in patrol mode, carrying the run's id.
        tap(dialog.findViewById(R.id.unSelfTv));
        Intent report = shadowOf(record).getNextStartedActivity();
        assertEquals(ReportEditTileActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getBooleanExtra("isFromPatrol", false));
        assertEquals("P1001", report.getStringExtra("patrolId"));

        // the map shows the points around the current fix
        tap(record, "editImg");
        // A fix is delivered after editImg is tapped and before the next screen is taken. The map
        // lists 井盖 with its coordinate, so its text contains "井盖  38.916,121.614".
        LocationHelper.get().deliver(38.91499, 121.614);
        Activity map = Screens.next(record);
        assertTrue(map instanceof MapTileActivity);
        assertTrue(Screens.texts(map).contains("井盖  38.916,121.614"));

        tap(record, "tv_finish");
        // Both conditions are awaited: the server has stored one finished run for U10001, and
        // tv_start is enabled again for a new run.
        assertTrue(Screens.waitFor(() -> PatrolRoutes.finishedRuns("U10001").size() == 1
                && Screens.view(record, "tv_start").isEnabled()));
        JsonObject run = PatrolRoutes.finishedRuns("U10001").get(0).getAsJsonObject();
        float distance = Float.parseFloat(run.getAsJsonObject("patrol").get("distance").getAsString());
        // The walk between the two fixes works out to about 109 m. The accepted window of 105 to
        // 112 allows for the app's distance formula.
        assertTrue(String.valueOf(distance), distance > 105 && distance < 112);
        JsonArray datas = run.getAsJsonArray("datas");
        // datas has one entry for every point, including 井盖, which was never reached.
        assertEquals(3, datas.size());
        // The reported point 消防通道 is sent with isNormal "0", and the unreached 井盖 with "1".
        assertEquals("0", datas.get(0).getAsJsonObject().get("isNormal").getAsString());
        assertEquals("1", datas.get(2).getAsJsonObject().get("isNormal").getAsString());
        assertEquals("通道被杂物堵塞", datas.get(0).getAsJsonObject().get("description").getAsString());

        // reached points are kept for the day; a cancelled run clears them
        Activity again = open("巡查登记");
        assertTrue(Screens.waitFor(() -> count(again, "已巡查") == 2));
        tap(again, "tv_start");
        tap(again, "tv_cancel");
        ((android.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> count(again, "未巡查") == 3));
        // A cancelled run posts nothing, so the count of finished runs stays at 1.
        assertEquals(1, PatrolRoutes.finishedRuns("U10001").size());
    }

    @Test
    public void managerAddsEditsAndDeletesPoints() {
        Activity manager = open("巡查项管理");
        assertTrue(Screens.waitFor(() -> rows(manager) == 3));

        // add: saving with nothing chosen asks for the item, then for the coordinate
        tap(manager, "tv_add");
        Activity add = Screens.next(manager);
        // Saving with nothing filled in first shows the item toast, then opens the item chooser.
        tap(add, "tv_save");
        assertEquals("请选择巡查项", Screens.toast());
        assertTrue(Screens.waitFor(() -> dialog() instanceof CommonDialog));
        tap(((RecyclerView) dialog().findViewById(R.id.rv)).getChildAt(3)); // 垃圾收集点
        tap(add, "tv_save");
        assertEquals("请指定坐标", Screens.toast());
        // After the coordinate toast, a delivered fix is what the test expects to open
        // AcquireLocationTileActivity.
        LocationHelper.get().deliver(38.917, 121.614);
        Activity acquire = Screens.next(add);
        assertTrue(acquire instanceof AcquireLocationTileActivity);
        tap(acquire, "tv_confirm");
        // The acquire screen's result carries the coordinate back to the add screen, which is why
        // the next save succeeds.
        returnResult(acquire, add);
        tap(add, "tv_save");
        assertTrue(Screens.waitFor(add::isFinishing));
        returnResult(add, manager);
        // The list is awaited both for four rows and for the new point's coordinate text.
        assertTrue(Screens.waitFor(() -> rows(manager) == 4 && Screens.texts(manager).contains("38.917,121.614")));

        // edit the cycle flags of 路灯 (day + week) to add month; the list fetched again shows what the server kept
        tap(Screens.withText(manager, "路灯"));
        Activity edit = Screens.next(manager);
        // 路灯 comes with its week flag already set.
        assertTrue(((CheckBox) Screens.view(edit, "cb_week")).isChecked());
        ((CheckBox) Screens.view(edit, "cb_month")).setChecked(true);
        tap(edit, "tv_save");
        assertTrue(Screens.waitFor(edit::isFinishing));
        returnResult(edit, manager);
        CommAdapter<?> points = (CommAdapter<?>) ((RecyclerView) Screens.view(manager, "rv_patrols")).getAdapter();
        // Item 1 of the adapter data is 路灯. Its month flag must come back true from the list
        // fetched again, while year stays false.
        assertTrue(Screens.waitFor(() -> ((PatrolItemTypeHolder) points.getData().get(1)).isMonth()));
        assertFalse(((PatrolItemTypeHolder) points.getData().get(1)).isYear());

        // delete 井盖 after confirming
        tap(Screens.withText(manager, "井盖").findViewById(R.id.tv_delete));
        ((android.support.v7.app.AlertDialog) dialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list must shrink back to three rows with no 井盖 left in it.
        assertTrue(Screens.waitFor(() -> rows(manager) == 3 && !Screens.texts(manager).contains("井盖")));
        assertEquals("删除成功", Screens.toast());
    }

    /** Logs in as zhangsan, opens the 巡查 tab and taps the tile. */
    private static Activity open(String tile) {
        // Every call logs in afresh and opens page 2 of the main pager.
        Activity main = CityApp.login("zhangsan", "123456");
        ((ViewPager) Screens.view(main, "viewPager")).setCurrentItem(2);
        assertTrue(Screens.waitFor(() -> Screens.texts(main).contains(tile)));
        tap(Screens.withText(main, tile));
        return Screens.next(main);
    }

    /**
     * Only lines equal to the text are counted, so a label inside a longer line is left out. For
     * "消防通道\n未巡查\n井盖\n已巡查" and "未巡查" the count is 1.
     */
    private static int count(Activity activity, String line) {
        int n = 0;
        for (String text : Screens.texts(activity).split("\n")) {
            n += text.equals(line) ? 1 : 0;
        }
        return n;
    }

    private static int rows(Activity manager) {
        // getChildCount counts the rows laid out, not the adapter's items, so it equals the list
        // size only while every row fits on the screen.
        return ((RecyclerView) Screens.view(manager, "rv_patrols")).getChildCount();
    }

    /** Taps a view and lets the main looper run (a tapped view takes the next tap only after that). */
    private static void tap(View view) {
        view.performClick();
        Screens.waitFor(() -> true);
    }

    private static void tap(Activity activity, String id) {
        tap(Screens.view(activity, id));
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void returnResult(Activity from, Activity to) {
        // Precondition: the screen has finished, so its result code and result intent are final.
        assertTrue(from.isFinishing());
        // The finished screen's own intent serves as the request that the starting screen recorded
        // when it started it.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
