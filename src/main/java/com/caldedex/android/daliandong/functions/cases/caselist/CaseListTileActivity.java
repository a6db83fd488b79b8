/*
 * Shows one of five case work lists, picked by the "title" intent extra, and opens the matching
 * detail screen when a row is tapped. initView sets the header text, builds the adapter, asks the
 * view model to load the list and then observes the one LiveData that belongs to that title. Each
 * observer copies the received rows into the adapter and into a backing list field. The click
 * handler reads the tapped row's id and status from that same field by position. The list is
 * requested again on every onPageResume, so coming back from a detail screen reloads it.
 */
package com.caldedex.android.daliandong.functions.cases.caselist;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.common.AdapterItem;
import com.caldedex.android.daliandong.common.CommAdapter;
import com.caldedex.android.daliandong.functions.cases.CasesBaseTileActivity;
import com.caldedex.android.daliandong.functions.cases.adapter.CaseListItem;
import com.caldedex.android.daliandong.functions.cases.casesdetail.ArrangeDetailTileActivity;
import com.caldedex.android.daliandong.functions.cases.casesdetail.CheckDetailTileActivity;
import com.caldedex.android.daliandong.functions.cases.casesdetail.HandleDetailTileActivity;
import com.caldedex.android.daliandong.functions.cases.casesdetail.ReHandleDetailTileActivity;
import com.caldedex.android.daliandong.functions.cases.casesdetail.VerifyDetailTileActivity;
import com.caldedex.android.daliandong.functions.cases.viewmodel.CaseListViewModel;
import com.caldedex.android.daliandong.network.vo.CaseListBean;
import com.caldedex.android.daliandong.network.vo.HandleListBean;
import com.caldedex.android.daliandong.network.vo.VerifyListBean;
import com.caldedex.android.daliandong.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CaseListTileActivity extends CasesBaseTileActivity<CaseListViewModel> {


    @BindView(R.id.caseRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.blankLayout)
    LinearLayout blankLayout;
    private CommAdapter commAdapter;

    /**
     * Set once in initView and then read by every switch in this class, so each instance serves
     * just one list type.
     */
    private String titleStr;
    /**
     * Rows of the "重新处理" and "核查" lists; both observers write here and both click branches read
     * it, and each instance registers only one of those observers.
     */
    private List<CaseListBean.PagerBean.ResultBean> resultBeans = new ArrayList<>();
    /**
     * Rows of the "核实" list, indexed by adapter position when a row is tapped.
     */
    private List<VerifyListBean.ListBean> verListBeans = new ArrayList<>();
    /**
     * Rows of the "处理" and "下派" lists; both share this field for the same reason as resultBeans.
     */
    private List<HandleListBean.ResultBean> hanResultBeans = new ArrayList<>();

    @Override
    protected Class getViewModelClazz() {
        return CaseListViewModel.class;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_case_list;
    }

    @Override
    protected void initView() {
        ScreenUtil.showNavigationBar(getWindow());
        ButterKnife.bind(this);
        // Must be one of the five titles below. Any other value leaves the header text unset and
        // the fetch, observer and click handling all doing nothing. A missing extra makes the
        // String switch throw NullPointerException.
        titleStr = getIntent().getStringExtra("title");
        switch (titleStr) {
            case "重新处理":
                setTitleText("重新处理列表");
                break;
            case "核实":
                setTitleText("核实列表");
                break;
            case "处理":
                setTitleText("处理列表");
                break;
            case "核查":
                setTitleText("核查列表");
                break;
            case "下派":
                setTitleText("下派列表");
                break;
        }
        // The adapter must exist before subcsribe registers observers, since every observer calls
        // commAdapter.setData.
        setupRecyclerView();
        getListData();
        subcsribe();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        getListData();
    }

    private void subcsribe() {
        switch (titleStr) {
            case "重新处理":
                mViewModel.getReHandleListBeanLiveData().observe(this, bean -> {
                    // Every branch follows the same pattern: a non-empty result hides the blank
                    // placeholder and shows the rows, and an empty result clears the adapter and
                    // shows the placeholder.
                    if (bean.getPager().getResult().size() != 0) {
                        blankLayout.setVisibility(View.GONE);
                        // Keeps the row list so the click handler can map adapter position i to
                        // the same bean.
                        resultBeans = bean.getPager().getResult();
                        commAdapter.setData(bean.getPager().getResult());
                    } else {
                        commAdapter.setData(new ArrayList<>());
                        blankLayout.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case "核实":
                mViewModel.getVerifyBeanLiveData().observe(this, bean -> {
                    if (bean.getList().size() != 0) {
                        blankLayout.setVisibility(View.GONE);
                        verListBeans = bean.getList();
                        commAdapter.setData(bean.getList());
                    } else {
                        commAdapter.setData(new ArrayList<>());
                        blankLayout.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case "处理":
                mViewModel.getHandleBeanLiveData().observe(this, bean -> {
                    if (bean.getResult().size() != 0) {
                        blankLayout.setVisibility(View.GONE);
                        hanResultBeans = bean.getResult();
                        commAdapter.setData(bean.getResult());
                    } else {
                        commAdapter.setData(new ArrayList<>());
                        blankLayout.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case "核查":
                mViewModel.getCheckBeanLiveData().observe(this, bean -> {
                    if (bean.getPager().getResult().size() != 0) {
                        blankLayout.setVisibility(View.GONE);
                        resultBeans = bean.getPager().getResult();
                        commAdapter.setData(bean.getPager().getResult());
                    } else {
                        commAdapter.setData(new ArrayList<>());
                        blankLayout.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case "下派":
                mViewModel.getSuperiorFactionLiveData().observe(this, bean -> {
                    if (bean.getResult().size() != 0) {
                        blankLayout.setVisibility(View.GONE);
                        hanResultBeans = bean.getResult();
                        commAdapter.setData(bean.getResult());
                    } else {
                        commAdapter.setData(new ArrayList<>());
                        blankLayout.setVisibility(View.VISIBLE);
                    }
                });
                break;
        }

    }

    private void setupRecyclerView() {
        // Starts with null data. Every row, whatever its type, is drawn by CaseListItem, so the
        // adapter holds Object and the typed lists are kept separately for clicks.
        commAdapter = new CommAdapter<Object>(null) {
            @Override
            public AdapterItem createAdapterItem(Object o) {
                return new CaseListItem();
            }
        };
        // Example: with title "核查", tapping row 2 opens CheckDetailTileActivity with detail_id =
        // resultBeans.get(2).getId() and work_flow_id = resultBeans.get(2).getStatus(), plus a
        // detail title.
        commAdapter.setmOnItemClickListener((view, i) -> {
            switch (titleStr) {
                case "重新处理":
                    Intent reDetailIntent = new Intent(CaseListTileActivity.this, ReHandleDetailTileActivity.class);
                    reDetailIntent.putExtra("detail_id", resultBeans.get(i).getId());
                    reDetailIntent.putExtra("work_flow_id", resultBeans.get(i).getStatus());
                    reDetailIntent.putExtra("title", "重新处理详情");
                    startActivity(reDetailIntent);
                    break;
                case "核实":
                    Intent verifyIntent = new Intent(this, VerifyDetailTileActivity.class);
                    verifyIntent.putExtra("detail_id", verListBeans.get(i).getId());
                    verifyIntent.putExtra("work_flow_id", verListBeans.get(i).getStatus());
                    verifyIntent.putExtra("title", "核实详情");
                    startActivity(verifyIntent);
                    break;
                case "处理":
                    Intent handIntent = new Intent(CaseListTileActivity.this, HandleDetailTileActivity.class);
                    handIntent.putExtra("detail_id", hanResultBeans.get(i).getId());
                    handIntent.putExtra("work_flow_id", hanResultBeans.get(i).getStatus());
                    handIntent.putExtra("title", "处理详情");
                    startActivity(handIntent);
                    break;
                case "核查":
                    Intent checkIntent = new Intent(CaseListTileActivity.this, CheckDetailTileActivity.class);
                    checkIntent.putExtra("detail_id", resultBeans.get(i).getId());
                    checkIntent.putExtra("work_flow_id", resultBeans.get(i).getStatus());
                    checkIntent.putExtra("title", "核查详情");
                    startActivity(checkIntent);
                    break;
                case "下派":
                    Intent superIntent = new Intent(CaseListTileActivity.this, ArrangeDetailTileActivity.class);
                    superIntent.putExtra("title","下派详情");
                    superIntent.putExtra("detail_id", hanResultBeans.get(i).getId());
                    superIntent.putExtra("work_flow_id", hanResultBeans.get(i).getStatus());
                    startActivity(superIntent);
                    break;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(CaseListTileActivity.this));
        recyclerView.setAdapter(commAdapter);
    }

    /**
     * Only starts the load; results arrive through the LiveData registered in subcsribe.
     */
    private void getListData() {
        switch (titleStr) {
            case "重新处理":
                mViewModel.getReHandleList();
                break;
            case "核实":
                mViewModel.getVerifyList();
                break;
            case "处理":
                mViewModel.getHandleList();
                break;
            case "核查":
                mViewModel.getCheckList();
                break;
            case "下派":
                mViewModel.getSuperiorFactionList();
                break;
        }
    }


    /**
     * ButterKnife's generated binding routes the back image click here.
     */
    @OnClick(R.id.backImg)
    public void onClick(View view) {
        if (view.getId() == R.id.backImg) {
            CaseListTileActivity.this.finish();
        }
    }

}
