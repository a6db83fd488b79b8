/*
 * Lets the user define a quick-report shortcut by picking a case property, then big, small and
 * child categories from drop-down popups, typing a name and choosing an icon. Each selector click
 * sets categoryType and asks ReportEditViewModel for a list. Its LiveData observers load the list
 * into one shared RecyclerView and show it in a PopupWindow under that selector. Item clicks write
 * the chosen code and name into index 0 to 3 of pCodes and pCodeNames and reset the lower levels'
 * text to "请选择". On submit, checkLegal() gates a call to MineQuickViewModel with
 * buildSelfParams(). On success the same map returns to the caller as the "newQuick" extra.
 */
package com.caldedex.android.daliandong.functions.quickreport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obnofen.api.util.StringUtils;
import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.common.AdapterItem;
import com.caldedex.android.daliandong.common.CommAdapter;
import com.caldedex.android.daliandong.functions.base.BaseTileActivity;
import com.caldedex.android.daliandong.functions.cases.adapter.PopupAdapterItem;
import com.caldedex.android.daliandong.functions.cases.viewmodel.ReportEditViewModel;
import com.caldedex.android.daliandong.functions.main.viewmodel.MineQuickViewModel;
import com.caldedex.android.daliandong.network.vo.CaseAttrBean;
import com.caldedex.android.daliandong.network.vo.CaseCategoryBean;
import com.caldedex.android.daliandong.network.vo.IconBean;
import com.caldedex.android.daliandong.network.vo.ShortcutBean;
import com.caldedex.android.daliandong.utils.PopupWindowUtils;
import com.caldedex.android.daliandong.utils.ToastUtils;
import com.caldedex.android.daliandong.widget.SelectableGridDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Describe:添加快速上报页面
 */
public class AddQuickReportTileActivity extends BaseTileActivity<MineQuickViewModel> {

    /**
     * Injected by ButterKnife.bind in onPageCreate; the view fields are unusable before that call.
     */
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.propertyTv)
    TextView propertyTv;
    @BindView(R.id.bigCategoryTv)
    TextView bigCategoryTv;
    @BindView(R.id.smallCategoryTv)
    TextView smallCategoryTv;
    @BindView(R.id.childCategoryTv)
    TextView childCategoryTv;
    @BindView(R.id.nameEt)
    EditText nameEt;
    @BindView(R.id.shortcutIMG)
    ImageView shortcutIMG;

    /**
     * Replaced by each attribute emission; popup item clicks index into the current list by
     * position.
     */
    private List<CaseAttrBean> attrBeans = new ArrayList<>();
    private List<CaseCategoryBean> categoryBeans = new ArrayList<>();
    /**
     * Set to "B", "S" or "C" by onClick before a category request. Both the category observer and
     * the item click switch on it, so it decides which level a returned list fills.
     */
    private String categoryType;

    /**
     * Index 0 holds the property, 1 the big category, 2 the small category and 3 the child
     * category. pCodeNames is parallel and holds the display texts.
     */
    private String[] pCodes = new String[4];
    private String[] pCodeNames = new String[4];

    /**
     * A new popup is assigned on every list emission; item clicks dismiss whichever popup is
     * current.
     */
    private PopupWindow mPopupWindow;

    private CommAdapter<CaseCategoryBean> categoryCommAdapter;
    private CommAdapter<CaseAttrBean> attrCommAdapter;
    /**
     * Created here directly, separate from the base class's mViewModel. It supplies the attribute
     * and category lists.
     */
    private ReportEditViewModel reportEditViewModel = new ReportEditViewModel();
    /**
     * One RecyclerView serves both adapters; each observer swaps in its adapter before showing the
     * popup.
     */
    private RecyclerView mPopRecyclerView;

    /**
     * Null until the icon request answers; showSelectIconDialog re-requests while it is null or
     * empty.
     */
    private IconBean imgUrls;
    /**
     * -1 means no icon chosen yet; checkLegal rejects -1, and buildSelfParams indexes the icon
     * list with it.
     */
    private int selectedIndex = -1;

    @Override
    protected Class getViewModelClazz() {
        return MineQuickViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_quick_report;
    }

    @Override
    protected void onPageCreate(Bundle bundle) {
        // Must run before any view field is touched, including titleTv just below.
        ButterKnife.bind(this);

        titleTv.setText("添加快速上报");

        //PopupWindow下拉列表
        mPopRecyclerView = new RecyclerView(this);
        mPopRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopRecyclerView.setLayoutParams(layoutParams);

        // Starts with no data; the attribute observer fills it through setData.
        attrCommAdapter = new CommAdapter<CaseAttrBean>(null) {
            @Override
            public AdapterItem createAdapterItem(Object type) {
                return new PopupAdapterItem();
            }
        };

        attrCommAdapter.setmOnItemClickListener((view, position) -> {
            // Lower levels are reset only when the property actually changes. Picking the property
            // that is already shown keeps the big, small and child texts.
            if (!propertyTv.getText().toString().equals(attrBeans.get(position).getCodeName())) {
                bigCategoryTv.setText("请选择");
                smallCategoryTv.setText("请选择");
                childCategoryTv.setText("请选择");
            }
            propertyTv.setText(attrBeans.get(position).getCodeName());
            pCodes[0] = attrBeans.get(position).getCode();
            pCodeNames[0] = attrBeans.get(position).getCodeName();

            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        });

        categoryCommAdapter = new CommAdapter<CaseCategoryBean>(null) {
            @Override
            public AdapterItem createAdapterItem(Object type) {
                return new PopupAdapterItem();
            }
        };

        categoryCommAdapter.setmOnItemClickListener((view, position) -> {
            // categoryType holds the level of the last selector click, which is the level this
            // list was fetched for.
            switch (categoryType) {
                case "B":
                    bigCategoryTv.setText(categoryBeans.get(position).getText());
                    pCodes[1] = categoryBeans.get(position).getCode();
                    pCodeNames[1] = categoryBeans.get(position).getText();

                    // A new big category invalidates the levels beneath it, so their texts go back
                    // to the placeholder.
                    smallCategoryTv.setText("请选择");
                    childCategoryTv.setText("请选择");
                    break;
                case "S":
                    smallCategoryTv.setText(categoryBeans.get(position).getText());
                    pCodes[2] = categoryBeans.get(position).getCode();
                    pCodeNames[2] = categoryBeans.get(position).getText();

                    childCategoryTv.setText("请选择");
                    break;
                case "C":
                    // The child category is the last level, so nothing below it needs resetting.
                    pCodes[3] = categoryBeans.get(position).getCode();
                    pCodeNames[3] = categoryBeans.get(position).getText();
                    childCategoryTv.setText(categoryBeans.get(position).getText());
                    break;
            }
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        });

        //属性
        reportEditViewModel.getAttrLiveData().observe(this, attributes -> {
            // Each emission rebuilds the popup as wide as propertyTv and shows it 10 pixels below
            // it.
            attrBeans = attributes;
            attrCommAdapter.setData(attrBeans);
            mPopRecyclerView.setAdapter(attrCommAdapter);
            mPopupWindow = PopupWindowUtils.getPopupWindow(this, mPopRecyclerView, propertyTv.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.showAsDropDown(propertyTv, 0, 10);
        });

        //分类
        reportEditViewModel.getCategoryLiveData().observe(this, caseCategoryBeans -> {
            categoryBeans = caseCategoryBeans;
            categoryCommAdapter.setData(categoryBeans);
            mPopRecyclerView.setAdapter(categoryCommAdapter);

            // The popup is anchored under the selector named by categoryType and takes its width.
            switch (categoryType) {
                case "B":
                    mPopupWindow = PopupWindowUtils.getPopupWindow(this, mPopRecyclerView, bigCategoryTv.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    mPopupWindow.showAsDropDown(bigCategoryTv, 0, 10);
                    break;
                case "S":
                    mPopupWindow = PopupWindowUtils.getPopupWindow(this, mPopRecyclerView, smallCategoryTv.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    mPopupWindow.showAsDropDown(smallCategoryTv, 0, 10);
                    break;
                case "C":
                    mPopupWindow = PopupWindowUtils.getPopupWindow(this, mPopRecyclerView, childCategoryTv.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    mPopupWindow.showAsDropDown(childCategoryTv, 0, 10);
                    break;
            }
        });

        mViewModel.getAddReportLiveData().observe(this, aBoolean -> {
            // On failure the page stays open, so the user can submit again.
            if (aBoolean) {
                ToastUtils.showLong("添加快速上报成功");
                // buildSelfParams is called again, so the result reflects the current selections,
                // the same as what was submitted.
                setResult(Activity.RESULT_OK, new Intent().putExtra("newQuick", buildSelfParams()));
                finish();
            } else {
                ToastUtils.showLong("添加快速上报失败，请稍后重试");
            }
        });

        mViewModel.getIconLiveData().observe(this, iconBean -> {
            imgUrls = iconBean;
        });

        // Icons are requested up front so the picker dialog has data on the first tap.
        mViewModel.getIcons();
    }

    @OnClick({R.id.backImg, R.id.selectIconLayout, R.id.commitTv, R.id.cancelTv, R.id.propertyTv, R.id.bigCategoryTv, R.id.smallCategoryTv, R.id.childCategoryTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.selectIconLayout:
                showSelectIconDialog();
                break;
            case R.id.commitTv:
                if (checkLegal()) {
                    mViewModel.addQuickReport(buildSelfParams());
                } else {
                    ToastUtils.showLong("请检查必填项");
                }
                break;
            case R.id.cancelTv:
                finish();
                break;
            case R.id.propertyTv:
                reportEditViewModel.getAttribute();
                break;
            case R.id.bigCategoryTv:
                // The big category cannot open until the property shows a real choice; empty text
                // or the "请选择" placeholder blocks it.
                if (TextUtils.isEmpty(propertyTv.getText().toString()) || propertyTv.getText().toString().equals("请选择")) {
                    ToastUtils.showLong("请先选择案件类别");
                    return;
                }
                categoryType = "B";
                // The parent code selects the child list; the reply arrives through the category
                // observer, which opens the popup.
                reportEditViewModel.getCaseCategory(pCodes[0]);
                break;
            case R.id.smallCategoryTv:
                if (TextUtils.isEmpty(bigCategoryTv.getText().toString()) || bigCategoryTv.getText().toString().equals("请选择")) {
                    ToastUtils.showLong("请先选择大类");
                    return;
                }
                categoryType = "S";
                // Uses the big category code stored at index 1 as the parent of the small
                // categories.
                reportEditViewModel.getCaseCategory(pCodes[1]);
                break;
            case R.id.childCategoryTv:
                if (TextUtils.isEmpty(smallCategoryTv.getText().toString()) || smallCategoryTv.getText().toString().equals("请选择")) {
                    ToastUtils.showLong("请先选择小类");
                    return;
                }
                categoryType = "C";
                reportEditViewModel.getCaseCategory(pCodes[2]);
                break;
        }
    }

    /**
     * Builds the submit map. caseType is fixed to "U", the codes and names come from pCodes and
     * pCodeNames, and the icon URL comes from the entry at selectedIndex, so an icon must already
     * be chosen.
     */
    private HashMap<String, Object> buildSelfParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("caseType", "U");
        params.put("caseProperty", pCodes[0]);
        params.put("casePrimaryCategory", pCodes[1]);
        params.put("caseSecondaryCategory", pCodes[2]);
        params.put("caseChildCategory", pCodes[3]);
        params.put("description", nameEt.getText().toString());
        params.put("shortcutIcon", imgUrls.getIcons().get(selectedIndex).getUrl());
        //案件类别名称
        params.put("casePropertyName", pCodeNames[0]);
        //案件类别大类名称
        params.put("casePrimaryCategoryName", pCodeNames[1]);
        //案件类别小类名称
        params.put("caseSecondaryCategoryName", pCodeNames[2]);
        //案件类别小小类名称
        params.put("caseChildCategoryName", pCodeNames[3]);
        return params;
    }

    /**
     * Checks the displayed texts, not pCodes. The name and all four selectors must be non-empty
     * and not "请选择", and an icon must be selected.
     */
    private boolean checkLegal() {
        return !StringUtils.isEmpty(nameEt.getText().toString())
                && !StringUtils.isEmpty(propertyTv.getText().toString())
                && !propertyTv.getText().toString().equals("请选择")
                && !StringUtils.isEmpty(bigCategoryTv.getText().toString())
                && !bigCategoryTv.getText().toString().equals("请选择")
                && !StringUtils.isEmpty(smallCategoryTv.getText().toString())
                && !smallCategoryTv.getText().toString().equals("请选择")
                && !StringUtils.isEmpty(childCategoryTv.getText().toString())
                && !childCategoryTv.getText().toString().equals("请选择")
                && selectedIndex != -1;
    }

    private void showSelectIconDialog() {
        // With no icons yet, another request is started and the dialog is not shown; the user has
        // to tap again once the icons arrive.
        if (imgUrls == null || imgUrls.getIcons().size() == 0) {
            ToastUtils.showLong("网络请求失败，请稍后重试");
            //请求图标列表
            mViewModel.getIcons();
            return;
        }

        // Keeps the icon order, so a grid index maps straight back to imgUrls.getIcons().
        List<ShortcutBean> shortcutBeans = new ArrayList<>();
        for (int i = 0; i < imgUrls.getIcons().size(); i++) {
            ShortcutBean shortcutBean = new ShortcutBean();
            shortcutBean.setimageUrl(imgUrls.getIcons().get(i).getUrl());
            shortcutBeans.add(shortcutBean);
        }

        // The callback stores the chosen index and loads that icon's URL into shortcutIMG with
        // Glide.
        SelectableGridDialog dialog = new SelectableGridDialog(this, "请选择快速上报图标", shortcutBeans, selectedIndex, index -> {
            selectedIndex = index;
            Glide.with(this).load(imgUrls.getIcons().get(selectedIndex).getUrl()).into(shortcutIMG);
        });
        dialog.show();
    }
}
