/*
 * Home tile that shows the logged-in user's task progress in a two-column grid and the report
 * shortcuts flagged for the first page in a four-column grid. It also asks for an app update that
 * cannot be dismissed. onPageHostCreated builds both adapters first, so that observers always have
 * a target. It then reads the user id and grid from UserCenter, requests progress and registers
 * the LiveData observers in subscribe(). Template results pass through takeFirstPageReport. That
 * method keeps the full template and shortcut lists for the quick-report screen and rebuilds the
 * shared reportItemBeanList that backs the shortcut grid.
 */
package com.caldedex.android.daliandong.functions.main;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.common.AdapterItem;
import com.caldedex.android.daliandong.common.CommAdapter;
import com.caldedex.android.daliandong.common.ProgressAdapter;
import com.caldedex.android.daliandong.functions.base.BaseTileFragment;
import com.caldedex.android.daliandong.functions.base.HomeBaseTileFragment;
import com.caldedex.android.daliandong.functions.cases.casesdetail.ReportEditTileActivity;
import com.caldedex.android.daliandong.functions.main.adapter.FunctionAdapterItem;
import com.caldedex.android.daliandong.functions.main.adapter.ProgressAdapterItem;
import com.caldedex.android.daliandong.functions.main.viewmodel.MainViewModel;
import com.caldedex.android.daliandong.functions.quickreport.MineQuickReportTileActivity;
import com.caldedex.android.daliandong.network.vo.ProgressListBean;
import com.caldedex.android.daliandong.network.vo.ReportItemBean;
import com.caldedex.android.daliandong.network.vo.TemplateBean;
import com.caldedex.android.daliandong.network.vo.UserInfo;
import com.caldedex.android.daliandong.utils.AppUtils;
import com.caldedex.android.daliandong.utils.SPUtils;
import com.caldedex.android.daliandong.utils.UserCenter;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MainTileFragment extends BaseTileFragment<MainViewModel> {
    private static final String TAG = "MainTileFragment";
    @BindView(R.id.progress_recyclerView)
    RecyclerView progressRecyclerView;
    @BindView(R.id.functions_recyclerView)
    RecyclerView functionsRecyclerView;
    @BindView(R.id.userNameTv)
    TextView useNameTv;
    @BindView(R.id.gridNameTv)
    TextView gridNameTv;
    @BindView(R.id.switchGridImg)
    ImageView mRefreshImg;

    private SPUtils spUtils;
    /**
     * 登录用户Id
     */
    private String userId;
    /**
     * 网格信息
     */
    private UserInfo.GirdBean mGridBean;

    /**
     * Progress grid adapter. It is created empty in initProgressView, and only the progress
     * observer replaces its data.
     */
    private ProgressAdapter<ProgressListBean> commAdapter;
    /**
     * Shortcut grid adapter. Its data is reportItemBeanList, and a click looks up the item by
     * position in that list.
     */
    private CommAdapter<ReportItemBean> tempCommAdapter;
    /**
     * Holds the first-page template items, then the first-page shortcut items, in that order. It
     * is rebuilt on each template result.
     */
    private List<ReportItemBean> reportItemBeanList = new ArrayList<>();

    /**
     * Unfiltered copies of the last template result. They are sent as the "TempList" and
     * "CustomList" extras to the quick-report screen, and are still empty if that screen is opened
     * before any result arrives.
     */
    private ArrayList<TemplateBean.CaseinfoTemplatesBean> mCaseinfoTemplatesBeans = new ArrayList<>();
    private ArrayList<TemplateBean.CaseInfoShortCutsBean> mShortCutsBeans = new ArrayList<>();

    @Override
    protected Class getViewModelClazz() {
        return MainViewModel.class;
    }

    @Override
    protected View onPageViewCreate(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, root, false);
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    protected void onPageHostCreated(Bundle savedInstanceState) {
        super.onPageHostCreated(savedInstanceState);
        initProgressView();
        initFunctionView();

        // Read once at creation. Later grid changes reach mGridBean through the grid LiveData
        // observer, but userId is not read again.
        userId = UserCenter.get().getUserId();
        mGridBean = UserCenter.get().getGird();

        HomeBaseTileFragment.initUserInfo(getViewLifecycleOwner(), getActivity(), useNameTv, gridNameTv , mRefreshImg);
        // The request may finish before subscribe() runs. LiveData still hands its latest value to
        // an observer when it is registered, so the first result reaches the grid.
        mViewModel.getTaskProgress(userId, "");
        subscribe();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Runs on every resume, so progress and the recommend list are fetched again whenever the
        // page comes back into view.
        mViewModel.getTaskProgress(userId, "");
        mViewModel.getRecommendList();
    }

    private void initProgressView() {
        // Starts with no data; each row is drawn by a ProgressAdapterItem.
        commAdapter = new ProgressAdapter<ProgressListBean>(null) {

            @Override
            public AdapterItem createAdapterItem(Object type) {
                return new ProgressAdapterItem();
            }
        };
        progressRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        progressRecyclerView.setAdapter(commAdapter);
    }

    private void initFunctionView() {
        tempCommAdapter = new CommAdapter<ReportItemBean>(null) {

            @Override
            public AdapterItem createAdapterItem(Object type) {
                return new FunctionAdapterItem();
            }
        };
        // The position is resolved against the adapter's current data at click time, and that item
        // is passed to the report editor.
        tempCommAdapter.setmOnItemClickListener((view, pos) -> {
            ReportEditTileActivity.startAction(MainTileFragment.this.getContext(),tempCommAdapter.getData().get(pos));
        });
        functionsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        functionsRecyclerView.setAdapter(tempCommAdapter);
    }

    private void subscribe() {
        mViewModel.getAppInfoLiveData().observe(getViewLifecycleOwner(), bean -> {
            // Shows the dialog only when the server's CODE is greater than the value from
            // AppUtils.getAppVersionCode. For example, 12 against 10 shows it, while 10 against 10
            // does nothing.
            if (bean.getCODE() > AppUtils.getAppVersionCode(MainTileFragment.this.getContext())) {
                AlertDialog alertDialog = new AlertDialog.Builder(MainTileFragment.this.getContext())
                        .setTitle("提示！")
                        .setMessage(bean.getCONTENT())
                        .setPositiveButton("立即更新", (dialog, which) -> {
                            Uri uri = Uri.parse(bean.getPATH());
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            MainTileFragment.this.startActivity(intent);
                            // After handing the PATH URI to an ACTION_VIEW activity, the hosting
                            // activity is closed as well.
                            MainTileFragment.this.getActivity().finish();
                        })
                        .create();
                // Together with the key listener below, this leaves the button as the only way
                // out. Touches outside are ignored, and every key event, including back, is
                // consumed by returning true.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setOnKeyListener((dialog, keyCode, event) -> {
                    return true;
                });
                alertDialog.show();
            }
        });

        mViewModel.getProgressResult().observe(getViewLifecycleOwner(), taskProgressBean -> {
            // A null result is skipped, so the grid keeps whatever it showed before.
            if (taskProgressBean != null) {
                Log.e("mating", " taskProgressBean : " + taskProgressBean.size());
                commAdapter.setData(taskProgressBean);
            }
        });

        mViewModel.getTempListLiveData().observe(getViewLifecycleOwner(), templateBean -> {
            // Every template emission rebuilds both the shortcut grid and the lists sent to the
            // quick-report screen.
            takeFirstPageReport(templateBean);
        });

        UserCenter.get().getGirdLiveData().observe(getViewLifecycleOwner(), new Observer<UserInfo.GirdBean>() {
            @Override
            public void onChanged(@Nullable UserInfo.GirdBean girdBean) {
                // Keeps mGridBean in step with the grid held by UserCenter. A null value is stored
                // as is.
                mGridBean = girdBean;
            }
        });
    }

    @OnClick({R.id.customQuickReportTv, R.id.switchGridImg, R.id.gridNameTv, R.id.gridNameTv2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.customQuickReportTv:
                Log.e(TAG, " 点击自定义快速上报");
                Intent intent = new Intent(getActivity(), MineQuickReportTileActivity.class);
                Bundle bundle = new Bundle();
                // The quick-report screen receives the full template and shortcut lists, not just
                // the first-page subset shown here.
                bundle.putParcelableArrayList("TempList", mCaseinfoTemplatesBeans);
                bundle.putParcelableArrayList("CustomList", mShortCutsBeans);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.switchGridImg:
                break;
            case R.id.gridNameTv:
            case R.id.gridNameTv2:
                // Both grid name views lead to the same dialog.
                showSupportStaffDialog();
                break;
        }
    }

    /**
     * 提取案情上报首页数据
     */
    private void takeFirstPageReport(TemplateBean templateBean) {
        // A null result leaves the current grid and lists untouched.
        if (null ==templateBean){
            return;
        }

        // The full list is copied before filtering, so the quick-report screen sees every
        // template, not only the flagged ones.
        mCaseinfoTemplatesBeans.clear();
        mCaseinfoTemplatesBeans.addAll(templateBean.getCaseinfoTemplates());
        // Keeps only entries whose showInfirstpage is exactly "1" and copies their fields into a
        // ReportItemBean. No scheduler is given, so the whole chain runs on the calling thread and
        // finishes before the shortcut pass below starts.
        Observable.fromIterable(templateBean.getCaseinfoTemplates())
                .filter(bean -> "1".equals(bean.getShowInfirstpage()))
                .map(bean -> {
                    ReportItemBean reportItemBean = new ReportItemBean();
                    reportItemBean.setDescription(bean.getDescription());
                    reportItemBean.setCaseProperty(bean.getCaseProperty());
                    reportItemBean.setCasePropertyName(bean.getCasePropertyName());
                    reportItemBean.setCasePrimaryCategory(bean.getCasePrimaryCategory());
                    reportItemBean.setCasePrimaryCategoryName(bean.getCasePrimaryCategoryName());
                    reportItemBean.setCaseSecondaryCategory(bean.getCaseSecondaryCategory());
                    reportItemBean.setCaseSecondaryCategoryName(bean.getCaseSecondaryCategoryName());
                    reportItemBean.setCaseChildCategory(bean.getCaseChildCategory());
                    reportItemBean.setCaseChildCategoryName(bean.getCaseChildCategoryName());
                    reportItemBean.setShortcutIcon(bean.getShortcutIcon());
                    reportItemBean.setCaseType(bean.getCaseType());
                    reportItemBean.setId(bean.getId());
                    reportItemBean.setShowInfirstpage(bean.getShowInfirstpage());
                    return reportItemBean;
                })
                .toList()
                .subscribe(new SingleObserver<List<ReportItemBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<ReportItemBean> bean) {
                        // Clearing happens only here. The shortcut pass appends to this result,
                        // which is why the template pass must come first.
                        reportItemBeanList.clear();
                        reportItemBeanList.addAll(bean);
                        tempCommAdapter.setData(reportItemBeanList);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });

        mShortCutsBeans.clear();
        mShortCutsBeans.addAll(templateBean.getCaseInfoShortCuts());
        Observable.fromIterable(templateBean.getCaseInfoShortCuts())
                .filter(bean -> "1".equals(bean.getShowInfirstpage()))
                .map(bean -> {
                    ReportItemBean reportItemBean = new ReportItemBean();
                    reportItemBean.setDescription(bean.getDescription());
                    reportItemBean.setCaseProperty(bean.getCaseProperty());
                    reportItemBean.setCasePropertyName(bean.getCasePropertyName());
                    reportItemBean.setCasePrimaryCategory(bean.getCasePrimaryCategory());
                    reportItemBean.setCasePrimaryCategoryName(bean.getCasePrimaryCategoryName());
                    reportItemBean.setCaseSecondaryCategory(bean.getCaseSecondaryCategory());
                    reportItemBean.setCaseSecondaryCategoryName(bean.getCaseSecondaryCategoryName());
                    reportItemBean.setCaseChildCategory(bean.getCaseChildCategory());
                    reportItemBean.setCaseChildCategoryName(bean.getCaseChildCategoryName());
                    reportItemBean.setShortcutIcon(bean.getShortcutIcon());
                    reportItemBean.setCaseType(bean.getCaseType());
                    reportItemBean.setId(bean.getId());
                    reportItemBean.setShowInfirstpage(bean.getShowInfirstpage());
                    return reportItemBean;
                })
                .toList()
                .subscribe(new SingleObserver<List<ReportItemBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<ReportItemBean> bean) {
                        // Appends without clearing, relying on the template pass having just reset
                        // the list. For example, 3 flagged templates and 2 flagged shortcuts give
                        // 5 grid items, with the templates first.
                        reportItemBeanList.addAll(bean);
                        tempCommAdapter.setData(reportItemBeanList);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}
