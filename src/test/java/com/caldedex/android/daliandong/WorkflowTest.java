package com.caldedex.android.daliandong;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatRatingBar;

import com.caldedex.android.daliandong.functions.cases.casesdetail.ArrangeDetailTileActivity;
import com.caldedex.android.daliandong.functions.cases.casesdetail.CaseSearchTileActivity;
import com.caldedex.android.daliandong.functions.cases.casesdetail.CheckDetailTileActivity;
import com.caldedex.android.daliandong.functions.cases.casesdetail.HandleDetailTileActivity;
import com.caldedex.android.daliandong.functions.cases.casesdetail.ReHandleDetailTileActivity;
import com.caldedex.android.daliandong.functions.cases.casesdetail.VerifyDetailTileActivity;
import com.caldedex.android.daliandong.functions.main.MainTileActivity;
import com.caldedex.android.daliandong.widget.SelectableListDialog;
import com.velterio.zhsq.Screens;
import com.yancy.gallerypick.config.GalleryPick;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.caldedex.android.daliandong.CityApp.categories;
import static com.caldedex.android.daliandong.CityApp.click;
import static com.caldedex.android.daliandong.CityApp.coordinate;
import static com.caldedex.android.daliandong.CityApp.dialog;
import static com.caldedex.android.daliandong.CityApp.drain;
import static com.caldedex.android.daliandong.CityApp.file;
import static com.caldedex.android.daliandong.CityApp.historyPage;
import static com.caldedex.android.daliandong.CityApp.laidOut;
import static com.caldedex.android.daliandong.CityApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J13 case work lists, J14 case detail workflow (with the sign check and the history page), J15 case search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class WorkflowTest {

    private MainTileActivity main;

    @Before
    public void login() {
        main = CityApp.login("zhangsan", "123456");
        CityApp.grantCameraAndStorage();
    }

    @Test
    public void verifyListShowsReportedCasesNewestFirstAndOpensOneToSign() throws IOException {
        report("路面塌陷一处");
        report("路面塌陷两处");
        Activity list = open("核实");
        String texts = listed(list);
        assertTrue(texts, texts.contains("核实列表") && texts.contains("路面塌陷一处")
                && texts.indexOf("路面塌陷两处") < texts.indexOf("路面塌陷一处"));
        assertFalse(listed(open("核查")).contains("路面塌陷"));

        // the row opens the verify detail with the case, and the sign check shows 签收 for the unsigned node
        Activity detail = row(list, "路面塌陷一处");
        assertTrue(detail instanceof VerifyDetailTileActivity);
        assertTrue(Screens.waitFor(() -> Screens.view(detail, "signForTv").isShown()));
        String shown = Screens.texts(detail);
        assertTrue(shown, shown.contains("核实详情") && shown.contains("路面塌陷一处") && shown.contains("人民路12号")
                && shown.contains("城市管理") && shown.contains("占道经营"));

        // 签收: the stand-in records the signing, the button hides, and a second open offers no 签收
        sign(detail);
        assertFalse(Screens.view(detail, "signForTv").isShown());
        assertTrue(historyPage(detail).contains("签收"));
        Activity again = row(list, "路面塌陷一处");
        Screens.settle(1000);
        assertFalse(Screens.view(again, "signForTv").isShown());

        // verified unsigned, signed in 下派, sent back with 退回核实: on 核实 again one 签收 hides the button for good
        commit(detail("核实", "路面塌陷两处"), "情况属实");
        Activity arrange = detail("下派", "路面塌陷两处");
        sign(arrange);
        click(arrange, "checkSecondLl");
        type(arrange, "conditionDescEt", "地址有误");
        dispatchTo(arrange, "李四");
        sign(detail("核实", "路面塌陷两处"));
        Activity back = detail("核实", "路面塌陷两处");
        Screens.settle(1000);
        assertFalse(Screens.view(back, "signForTv").isShown());
    }

    @Test
    public void caseIsFollowedThroughVerifyDispatchHandleCheckAndRehandle() throws IOException {
        report("消防通道堵塞");
        // 核实: the description is required
        Activity verify = detail("核实", "消防通道堵塞");
        click(verify, "commitTv");
        assertEquals("请填写情况描述", Screens.toast());
        commit(verify, "情况属实");

        // 下派: closing the staff picker sends nothing; picking 李四 dispatches to him alone
        Activity arrange = detail("下派", "消防通道堵塞");
        assertTrue(arrange instanceof ArrangeDetailTileActivity);
        type(arrange, "conditionDescEt", "请李四处理");
        click(arrange, "commitTv");
        assertTrue(Screens.waitFor(() -> dialog() instanceof SelectableListDialog));
        dialog().findViewById(R.id.btn_cancel).performClick();
        Screens.settle(100);
        assertFalse(arrange.isFinishing());
        dispatchTo(arrange, "李四");
        assertFalse(listed(open("处理")).contains("消防通道堵塞"));

        main = CityApp.login("lisi", "654321");
        Activity handle = detail("处理", "消防通道堵塞");
        assertTrue(handle instanceof HandleDetailTileActivity);
        assertTrue(Screens.texts(handle).contains("处理完成（下一步：核查）"));
        commit(handle, "已清理通道");

        // 核查: a rating is required; 核查不通过 sends it to 重新处理
        Activity check = detail("核查", "消防通道堵塞");
        assertTrue(check instanceof CheckDetailTileActivity);
        type(check, "conditionDescEt", "仍有杂物");
        click(check, "commitTv");
        assertEquals("请给处理人员评分", Screens.toast());
        click(check, "checkSecondLl");
        ((AppCompatRatingBar) Screens.view(check, "rating_bar")).setRating(3);
        commit(check, "仍有杂物");

        Activity rehandle = detail("重新处理", "消防通道堵塞");
        assertTrue(rehandle instanceof ReHandleDetailTileActivity);
        commit(rehandle, "杂物已全部清走");
        assertFalse(listed(open("重新处理")).contains("消防通道堵塞"));

        // the handling history lists every step, and the case has left the work lists for 结案审批
        String page = historyPage(rehandle);
        for (String step : new String[]{"上报", "情况属实", "下派处置（下一步：处理）", "李四", "已清理通道",
                "评分 3", "核查不通过（下一步：重新处理）", "杂物已全部清走", "待结案审批"}) {
            assertTrue(step + "\n" + page, page.contains(step));
        }
    }

    @Test
    public void searchNeedsTheCategoriesAndOpensAFoundCasesHistory() throws IOException {
        report("违章搭建雨棚");
        Activity search = open("案件查询");
        click(search, "selfcaseSearchTv");
        assertEquals("案件属性不能为空", Screens.toast());
        categories(search);
        click(search, "selfcaseSearchTv");
        assertTrue(Screens.waitFor(() -> Screens.texts(search).contains("违章搭建雨棚")));
        type(search, "numberEt", "00000000");
        click(search, "caseSearchTv");
        assertTrue(Screens.waitFor(() -> "没有查询到结果！".equals(Screens.toast())));

        // a found case opens its handling history
        String page = historyPage(search, "违章搭建雨棚");
        assertTrue(page, page.contains("违章搭建雨棚") && page.contains("待核实") && page.contains("张三"));
    }

    // ---- as a person does it ----

    /** a non-self-handled case (waits for 核实) filed from the 上报 tile with one photo */
    private void report(String description) throws IOException {
        Activity report = open("上报");
        Screens.settle(300); // the street list loads
        categories(report);
        type(report, "addressEt", "人民路12号");
        type(report, "describeEt", description);
        coordinate(report, 38.92, 121.61);
        click(report, "nonSelfHandleTv");
        Activity detail = Screens.next(report);
        type(detail, "resultEt", "需处置");
        GalleryPick.getInstance().deliver(file("case.jpg", "jpeg-bytes"));
        click(detail, "uploadPicTv");
        ((android.support.v7.app.AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(300);
        ShadowToast.reset(); // an earlier report's toast is not this one's
        click(detail, "commitTv");
        assertTrue(Screens.waitFor(() -> "上报成功".equals(Screens.toast())));
        drain();
    }

    /** a tile of the 案件 tab */
    private Activity open(String tile) {
        drain();
        ViewPager pager = (ViewPager) Screens.view(main, "viewPager");
        if (pager.getCurrentItem() != 1) {
            pager.setCurrentItem(1);
            Screens.settle(100);
        }
        assertTrue(click(pager, tile));
        // a main screen that an earlier commit started on its way back is passed over
        Activity next;
        do {
            next = Screens.next(main);
        } while (next instanceof MainTileActivity);
        return next;
    }

    /** what the work list shows once loaded */
    private static String listed(Activity list) {
        Screens.settle(1000);
        return Screens.texts(list);
    }

    /** the work list's row of the case, opened, once its details have arrived */
    private Activity detail(String list, String description) {
        return row(open(list), description);
    }

    private static Activity row(Activity list, String description) {
        assertTrue(Screens.waitFor(() -> click(list.getWindow().getDecorView(), description)));
        Activity detail = Screens.next(list);
        assertTrue(Screens.waitFor(() -> Screens.texts(detail).contains(description)));
        return detail;
    }

    /** taps the detail's 签收 once the sign check offers it */
    private static void sign(Activity detail) {
        assertTrue(Screens.waitFor(() -> Screens.view(detail, "signForTv").isShown()));
        ShadowToast.reset();
        click(detail, "signForTv");
        assertTrue(Screens.waitFor(() -> "签收案件成功".equals(Screens.toast())));
    }

    /** commits the 下派 detail through its staff picker, picking the named staff member */
    private static void dispatchTo(Activity arrange, String staffName) {
        click(arrange, "commitTv");
        assertTrue(Screens.waitFor(() -> dialog() instanceof SelectableListDialog));
        Dialog staff = dialog();
        assertTrue(click(laidOut(staff.findViewById(R.id.rv)), staffName));
        staff.findViewById(R.id.btn_confirm).performClick();
        assertTrue(Screens.waitFor(arrange::isFinishing));
    }

    /** types the description and commits with the chosen workflow link */
    private static void commit(Activity detail, String text) {
        type(detail, "conditionDescEt", text);
        click(detail, "commitTv");
        assertTrue(Screens.waitFor(() -> "受理信息提交成功".equals(Screens.toast()) && detail.isFinishing()));
    }
}
