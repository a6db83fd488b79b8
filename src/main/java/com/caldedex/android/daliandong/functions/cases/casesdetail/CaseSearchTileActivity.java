/*
 * Case search screen. The user picks a property and then a big, a small and a child category, each
 * from a drop-down list, enters a case number, and searches either all cases or their own. Each
 * selector click sends a request through the view model. A LiveData observer loads the result into
 * a popup list, one list view shared by both popup adapters, and shows it under the clicked
 * selector. Tapping a popup item writes the text back and records the code that is needed to
 * request the next level. Search results fill the main list, and tapping a row opens a web page
 * with that case's handling process.
 */
package com.caldedex.android.daliandong.functions.cases.casesdetail;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.common.AdapterItem;
import com.caldedex.android.daliandong.common.CommAdapter;
import com.caldedex.android.daliandong.functions.cases.CasesBaseTileActivity;
import com.caldedex.android.daliandong.functions.cases.ProgressWebTileActivity;
import com.caldedex.android.daliandong.functions.cases.adapter.CaseListItem;
import com.caldedex.android.daliandong.functions.cases.adapter.PopupAdapterItem;
import com.caldedex.android.daliandong.functions.cases.viewmodel.CaseSearchViewModel;
import com.caldedex.android.daliandong.network.vo.CaseAttrBean;
import com.caldedex.android.daliandong.network.vo.CaseCategoryBean;
import com.caldedex.android.daliandong.network.vo.CaseListBean;
import com.caldedex.android.daliandong.utils.PopupWindowUtils;
import com.caldedex.android.daliandong.utils.ScreenUtil;
import com.caldedex.android.daliandong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ================================================
 * 描    述：案件查询
 * ================================================
 */
public class CaseSearchTileActivity extends CasesBaseTileActivity<CaseSearchViewModel> {

    /**
     * Tag used for the debug log in the property picker.
     */
    private static final String TAG = "CaseSearchTileActivity";


    /**
     * These fields are filled by ButterKnife.bind in initView and are null before it runs.
     */
    @BindView(R.id.propertyTv)
    TextView propertyTv;
    @BindView(R.id.bigCategoryTv)
    TextView bigCategoryTv;
    @BindView(R.id.smallCategoryTv)
    TextView smallCategoryTv;
    @BindView(R.id.childCategoryTv)
    TextView childCategoryTv;
    @BindView(R.id.numberEt)
    EditText numberEt;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in code and shared by the property and category popups; each response puts the
     * matching adapter on it before a popup is built.
     */
    private RecyclerView mPopRecyclerView;
    private List<CaseListBean> caseListBeans = new ArrayList<>();
    /**
     * Holds the most recently shown popup so an item click can dismiss it; every response replaces
     * it.
     */
    private PopupWindow mPopupWindow;

    /**
     * The latest lists from the view model. Popup item clicks use the clicked position as an index
     * into these, so each list is set in the same observer that gives it to its adapter.
     */
    private List<CaseAttrBean> attrBeans;
    private List<CaseCategoryBean> categoryBeans;

    private CommAdapter commAdapter;
    private CommAdapter<CaseAttrBean> attrCommAdapter;
    private CommAdapter<CaseCategoryBean> categoryCommAdapter;

    private String pCode;

    /**
     * Set in onClick before a category request and read both when the response arrives and when an
     * item is picked. Neither switch has a default branch, so any other value does nothing.
     */
    private String categoryType;//大类（B）小类（S）子类（C）

    /**
     * Parent codes by level: [0] is the chosen property and is used to request big categories, [1]
     * the big category for small ones, [2] the small category for child ones. Picking a child
     * category stores no code.
     */
    private String[] pCodes = new String[3];

    @Override
    protected int getContentLayout() {
        return R.layout.activity_case_search;
    }

    @Override
    protected void initView() {
        // Bind must come first because setupRecyclerView uses the bound views. setupRecyclerView
        // must run before subscribe because the observers use its adapters and popup list.
        ButterKnife.bind(this);
        ScreenUtil.showNavigationBar(getWindow());//显示虚拟按键
        setTitleText(getIntent().getStringExtra("title"));
        setupRecyclerView();
        subscribe();

    }

    private void setupRecyclerView() {
        // Starts with no data; the case-list observer fills it after a search.
        commAdapter = new CommAdapter<CaseListBean>(null) {
            @Override
            public AdapterItem createAdapterItem(Object o) {
                return new CaseListItem();
            }
        };

        // The tapped row's id is added to a page address, which opens in the web screen. The cast
        // expects the adapter to hold the result items that the case-list observer puts in.
        commAdapter.setmOnItemClickListener((view, position) -> {
            String s = "http://203.0.113.10:8082//nmp/work/case/details/toClientPage.do?id=" + ((CaseListBean.PagerBean.ResultBean) commAdapter.getData().get(position)).getId();
            ProgressWebTileActivity.actionStart(CaseSearchTileActivity.this, "查看处理过程", s);
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(commAdapter);

        // Built in code rather than inflated, and made to fill whatever popup holds it.
        mPopRecyclerView = new RecyclerView(this);
        mPopRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mPopRecyclerView.setLayoutParams(params);

        attrCommAdapter = new CommAdapter<CaseAttrBean>(null) {
            @Override
            public AdapterItem createAdapterItem(Object o) {
                return new PopupAdapterItem();
            }
        };
        attrCommAdapter.setmOnItemClickListener((view, position) -> {
            // The three category labels go back to the placeholder only when the property actually
            // changes. For example, with property A and a big category chosen, picking A again
            // keeps the big category, but picking B resets all three labels.
            if (!propertyTv.getText().toString().equals(attrBeans.get(position).getCodeName())) {
                // 如果之前选过属性
                bigCategoryTv.setText("请选择");
                smallCategoryTv.setText("请选择");
                childCategoryTv.setText("请选择");
            }
            propertyTv.setText(attrBeans.get(position).getCodeName());
            pCode = attrBeans.get(position).getCode();
            pCodes[0] = attrBeans.get(position).getCode();
            Log.e(TAG, " 点击属性 ：pcode =  " + pCode);
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        });

        categoryCommAdapter = new CommAdapter<CaseCategoryBean>(null) {
            @Override
            public AdapterItem createAdapterItem(Object o) {
                return new PopupAdapterItem();
            }
        };
        categoryCommAdapter.setmOnItemClickListener((view, position) -> {
            pCode = categoryBeans.get(position).getCode();
            // categoryType still holds the level whose selector was clicked, so the pick goes into
            // that level's label.
            switch (categoryType) {
                // A big category stores its code as the parent for small categories and resets the
                // two lower labels, so checkLegal fails until they are picked again.
                case "B":
                    pCodes[1] = categoryBeans.get(position).getCode();
                    bigCategoryTv.setText(categoryBeans.get(position).getText());
                    smallCategoryTv.setText("请选择");
                    childCategoryTv.setText("请选择");
                    break;
                case "S":
                    pCodes[2] = categoryBeans.get(position).getCode();
                    smallCategoryTv.setText(categoryBeans.get(position).getText());
                    childCategoryTv.setText("请选择");
                    break;
                // The lowest level changes only its label; nothing below it depends on a code.
                case "C":
                    childCategoryTv.setText(categoryBeans.get(position).getText());
                    break;
            }
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        });
    }

    private void subscribe() {
        // Each property response builds a new popup as wide as propertyTv and shows it 10 pixels
        // below it.
        mViewModel.getAttrLiveData().observe(this, caseAttrBeans -> {
            attrBeans = caseAttrBeans;
            attrCommAdapter.setData(attrBeans);
            mPopRecyclerView.setAdapter(attrCommAdapter);
            mPopupWindow = PopupWindowUtils.getPopupWindow(CaseSearchTileActivity.this, mPopRecyclerView, propertyTv.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.showAsDropDown(propertyTv, 0, 10);
        });

        mViewModel.getCategoryLiveData().observe(this, caseCategoryBeans -> {
            categoryBeans = caseCategoryBeans;
            categoryCommAdapter.setData(categoryBeans);
            mPopRecyclerView.setAdapter(categoryCommAdapter);
            // The anchor is the selector that categoryType names when the response arrives, and
            // the popup matches its width.
            switch (categoryType) {
                case "B":
                    mPopupWindow = PopupWindowUtils.getPopupWindow(CaseSearchTileActivity.this, mPopRecyclerView, bigCategoryTv.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    mPopupWindow.showAsDropDown(bigCategoryTv, 0, 10);
                    break;
                case "S":
                    mPopupWindow = PopupWindowUtils.getPopupWindow(CaseSearchTileActivity.this, mPopRecyclerView, smallCategoryTv.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    mPopupWindow.showAsDropDown(smallCategoryTv, 0, 10);
                    break;
                case "C":
                    mPopupWindow = PopupWindowUtils.getPopupWindow(CaseSearchTileActivity.this, mPopRecyclerView, childCategoryTv.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    mPopupWindow.showAsDropDown(childCategoryTv, 0, 10);
                    break;
            }
        });

        mViewModel.getCaseListLiveData().observe(this, new Observer<CaseListBean>() {
            @Override
            public void onChanged(@Nullable CaseListBean bean) {
                // An empty result keeps the list as it was and only shows a toast.
                if (bean.getPager().getResult().size() != 0) {
                    commAdapter.setData(bean.getPager().getResult());
                } else {
                    ToastUtils.showLong("没有查询到结果！");
                }
            }
        });
    }

    @OnClick({R.id.caseSearchTv, R.id.selfcaseSearchTv, R.id.propertyTv, R.id.bigCategoryTv, R.id.smallCategoryTv, R.id.childCategoryTv, R.id.cancelTv,
            R.id.backImg})
    public void onClick(View v) {
        // Every id in the annotation arrives here, and the switch chooses the action by the
        // clicked view's id.
        switch (v.getId()) {
            case R.id.caseSearchTv: {
                // Both search buttons use the same checks and parameters; they differ only in
                // which view model method gets them.
                if (checkLegal()) {
                    ((CaseSearchViewModel) mViewModel).searchResult(buildParams());
                }
            }
            break;
            case R.id.selfcaseSearchTv: {
                if (checkLegal()) {
                    ((CaseSearchViewModel) mViewModel).searchSelfCaseResult(buildParams());
                }
            }
            break;
            case R.id.propertyTv:
                mViewModel.getAttribute();//获取案件属性

                break;
            case R.id.bigCategoryTv: {
                // Each level can be opened only after the level above it shows a real choice,
                // meaning text that is neither empty nor the placeholder. Otherwise a toast is
                // shown, and break skips the request.
                if (TextUtils.isEmpty(propertyTv.getText().toString()) || propertyTv.getText().toString().equals("请选择")) {
                    ToastUtils.showLong("请先选择案件属性");
                    break;
                }
                categoryType = "B";
                // The reply arrives through the category observer, which shows the popup under the
                // big-category selector.
                mViewModel.getCaseCategory(pCodes[0]);
            }
            break;
            case R.id.smallCategoryTv: {
                if (TextUtils.isEmpty(bigCategoryTv.getText().toString()) || bigCategoryTv.getText().toString().equals("请选择")) {
                    ToastUtils.showLong("请先选择大类");
                    break;
                }
                categoryType = "S";
                mViewModel.getCaseCategory(pCodes[1]);
            }
            break;
            case R.id.childCategoryTv: {
                if (TextUtils.isEmpty(smallCategoryTv.getText().toString()) || smallCategoryTv.getText().toString().equals("请选择")) {
                    ToastUtils.showLong("请先选择小类");
                    break;
                }
                categoryType = "C";
                mViewModel.getCaseCategory(pCodes[2]);
            }
            break;
            case R.id.cancelTv:
            // Cancel and back both close the screen.
            case R.id.backImg: {
                this.finish();
            }
            break;
        }
    }

    /**
     * The query sends the four labels as they are shown, not their codes, plus the typed case
     * number, and asks for the first page: start 0, up to 10 results.
     */
    private Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("syscode", propertyTv.getText().toString());
        params.put("category", bigCategoryTv.getText().toString());
        params.put("smallcategory", smallCategoryTv.getText().toString());
        params.put("childcategory", childCategoryTv.getText().toString());
        params.put("caseNumber", numberEt.getText().toString());

        // Paging is fixed here, so each search returns at most the first ten matches.
        params.put("start", 0);
        params.put("count", 10);

        return params;
    }

    private boolean checkLegal() {
        boolean isLegal = false;
        // The levels are checked from the top down and only the first failing one shows a toast.
        // The result is true only if none of the four labels contains the placeholder. The case
        // number is not checked, so it may be empty.
        if (propertyTv.getText().toString().contains("请选择") || propertyTv.getText().toString().equals("请选择")) {
            ToastUtils.showLong("案件属性不能为空");
        } else if (bigCategoryTv.getText().toString().contains("请选择") || bigCategoryTv.getText().toString().equals("请选择")) {
            ToastUtils.showLong("大类不能为空");
        } else if (smallCategoryTv.getText().toString().contains("请选择") || smallCategoryTv.getText().toString().equals("请选择")) {
            ToastUtils.showLong("小类不能为空");
        } else if (childCategoryTv.getText().toString().contains("请选择") || childCategoryTv.getText().toString().equals("请选择")) {
            ToastUtils.showLong("子类不能为空");
        } else {
            isLegal = true;
        }

        return isLegal;
    }

    @Override
    protected Class getViewModelClazz() {
        return CaseSearchViewModel.class;
    }


}
