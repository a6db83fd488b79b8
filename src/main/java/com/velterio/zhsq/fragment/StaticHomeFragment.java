/*
 * Builds the home tab and keeps its two channel grids in step with the server. onCreateView binds
 * the views, sets up both grids and pull-to-refresh, registers for RefreshHomeEvent, then calls
 * getModules. getModules starts four requests at once: the selected government and citizen
 * channels go straight into the two adapters, and the full lists are kept in fields for the
 * customize screen that onClick opens. Every request subscription is collected in mDisposables.
 * onDestroyView clears them, together with the event registration and the view bindings.
 */
package com.velterio.zhsq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.velterio.zhsq.R;
import com.velterio.zhsq.activity.ConsultancyItemActvity;
import com.velterio.zhsq.activity.CustomServiceActivity;
import com.velterio.zhsq.activity.MainActivity;
import com.velterio.zhsq.adapter.NewModuleAdapter;
import com.velterio.zhsq.entity.response.NewModuleBean;
import com.velterio.zhsq.eventbus.RefreshHomeEvent;
import com.velterio.zhsq.utils.NetworkHelper;
import com.velterio.zhsq.utils.SPUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：轮播图、天气、政务办公、便民服务、服务平台和新闻各栏。
 * 政务办公（officalMoudleRv）和便民服务（citizenMoudleRv）显示用户已选的栏目（NewModuleAdapter），
 * 各栏的"更多"打开栏目定制（CustomServiceActivity，带上全部栏目），服务平台的咨询、建议打开
 * ConsultancyItemActvity，天气栏末尾的扫码图标打开扫码开门（MainActivity.showDialog）；
 * 定制保存后（RefreshHomeEvent）和下拉时重新读取栏目。
 * 轮播图、天气和新闻各栏的数据不在本工程中
 */
public class StaticHomeFragment extends Fragment {

    LinearLayout mLayoutDot;
    ViewPager mViewPager;
    TextView mTitle;
    /**
     * Read by initView and by every load callback. Like the two channel grids, it is used only
     * after ButterKnife.bind has run in onCreateView.
     */
    SwipeRefreshLayout mSrl;
    ImageView mIvImg;
    TextView mTvWeather;
    TextView mTvRange;
    TextView ttTv;
    TextView copyrightTv;
    ImageView[] mIndicator;
    RecyclerView officalMoudleRv;
    RecyclerView citizenMoudleRv;
    RecyclerView tableview_ServicePlatform;
    RecyclerView tableview_QNNews;
    RecyclerView tableview_CNNews;
    RecyclerView tableView_IntNews;
    RecyclerView financeRecyclerView;
    View adQuView;
    View adCnView;
    View adIntView;

    ConstraintLayout layout_Gov;
    ConstraintLayout btnMore_Gov;
    ConstraintLayout btnOA;
    ConstraintLayout btnUnit;
    ConstraintLayout btnCommunity;
    ConstraintLayout btnCircular;
    ConstraintLayout btn119;
    ConstraintLayout btnParty;
    ConstraintLayout btnNPC;
    ConstraintLayout btnPPC;
    ConstraintLayout btnWater;
    ConstraintLayout layout_Pub;
    ConstraintLayout btnMore_PublicService;
    ConstraintLayout btnC_Photo;
    ConstraintLayout btnC_Traffic;
    ConstraintLayout btnC_Order;
    ConstraintLayout btnC_Peccancy;
    ConstraintLayout btnC_Unit;
    ConstraintLayout btnC_119;
    ConstraintLayout btnC_Judicial;
    ConstraintLayout btnC_Funds;
    ConstraintLayout btnC_GIS;
    ConstraintLayout btnC_WisdomCommi;
    ConstraintLayout layout_ServicePlatform;
    ConstraintLayout btnMore_ServicePlatform;
    ConstraintLayout btnQAService;
    ConstraintLayout btnSuggest;
    ConstraintLayout layout_CNNews;
    ConstraintLayout btnMore_CNNews;
    ConstraintLayout layout_IntNews;
    ConstraintLayout btnMore_IntNews;

    private Unbinder mUnbinder;
    /**
     * Created once per view in initView. Each successful selected-channel reply replaces its data.
     */
    private NewModuleAdapter mOfficalAdapter;
    private NewModuleAdapter mCitizenAdapter;
    /** 全部政务栏目、全部便民栏目：定制页的"全部"列表 */
    private NewModuleBean mOfficalModuleBean;
    /**
     * Both full lists stay null until their request first succeeds. A failed or non-200 reload
     * keeps the previous value, which onClick passes on unchanged.
     */
    private NewModuleBean mCitizenModuleBean;
    /**
     * Only cleared, never disposed. CompositeDisposable.clear leaves the container usable, so a
     * recreated view can add new requests to the same instance.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_static_home, container, false);
        // Must come before initView and getModules, which use the bound views.
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        // Registered per view and unregistered in onDestroyView. EventBus throws when the same
        // subscriber registers twice, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        // Called last, so the adapters its callbacks fill already exist.
        getModules();
        return view;
    }

    private void initView() {
        // Four channels per row; for example, eight selected channels fill two rows.
        officalMoudleRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        officalMoudleRv.setNestedScrollingEnabled(false);
        mOfficalAdapter = new NewModuleAdapter(getActivity());
        officalMoudleRv.setAdapter(mOfficalAdapter);
        citizenMoudleRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        citizenMoudleRv.setNestedScrollingEnabled(false);
        mCitizenAdapter = new NewModuleAdapter(getActivity());
        citizenMoudleRv.setAdapter(mCitizenAdapter);
        // A pull reruns all four requests. The indicator stops when the first of them answers, not
        // when all have.
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getModules();
            }
        });
    }

    /** 读取已选栏目（首页显示）和全部栏目（定制用）；status 200 才用 */
    private void getModules() {
        // One body, holding the userId read from SPUtil, is shared by all four calls.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", SPUtil.getString("userId"));
        // The four requests run independently and may finish in any order; each callback touches
        // only its own adapter or field.
        load(NetworkHelper.service.getGoverSelectedService(jsonObject), new Consumer<NewModuleBean>() {
            @Override
            public void accept(NewModuleBean bean) {
                mOfficalAdapter.setData(bean);
            }
        });
        load(NetworkHelper.service.getCitizenSelectedService(jsonObject), new Consumer<NewModuleBean>() {
            @Override
            public void accept(NewModuleBean bean) {
                mCitizenAdapter.setData(bean);
            }
        });
        // The full lists are only stored, not shown; onClick hands them to the customize screen.
        load(NetworkHelper.service.getGoverService(jsonObject), new Consumer<NewModuleBean>() {
            @Override
            public void accept(NewModuleBean bean) {
                mOfficalModuleBean = bean;
            }
        });
        load(NetworkHelper.service.getCitizenService(jsonObject), new Consumer<NewModuleBean>() {
            @Override
            public void accept(NewModuleBean bean) {
                mCitizenModuleBean = bean;
            }
        });
    }

    /**
     * The request runs on the io scheduler and results arrive on the main thread, so onLoaded and
     * the refresh indicator are touched only on the UI thread.
     */
    private void load(Observable<NewModuleBean> request, final Consumer<NewModuleBean> onLoaded) {
        // Collected so onDestroyView can cancel the request before the views are unbound.
        mDisposables.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewModuleBean>() {
                    @Override
                    public void accept(NewModuleBean bean) throws Exception {
                        mSrl.setRefreshing(false);
                        // A reply with any other status is dropped, and the grid keeps what it
                        // showed; a status of 500, for example, leaves the old channels in place.
                        if (bean.getStatus() == 200) {
                            onLoaded.accept(bean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // The error is swallowed after the indicator stops. Without this consumer,
                        // RxJava would pass the error to its global handler.
                        mSrl.setRefreshing(false);
                    }
                }));
    }

    /** 定制栏目保存后重新读取 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHome(RefreshHomeEvent event) {
        // Reloads both selected lists and both full lists, so the customize screen next opens with
        // fresh data too.
        getModules();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregister and clear come before unbind, so no late event or reply reaches the views
        // that unbind releases.
        EventBus.getDefault().unregister(this);
        mDisposables.clear();
        mUnbinder.unbind();
    }

    /** 首页各按钮的点击（由 StaticHomeFragment_ViewBinding 转来） */
    void onClick(View view) {
        // Ids not listed here fall through and do nothing.
        switch (view.getId()) {
            case R.id.btnMore_Gov: {
                // 定制政务办公
                Intent intent = new Intent(getActivity(), CustomServiceActivity.class);
                // The type value goes with a matching extra key: "offical" with officalModuleBean,
                // "citizen" with citizenModuleBean.
                intent.putExtra("type", "offical");
                intent.putExtra("officalModuleBean", mOfficalModuleBean);
                startActivity(intent);
            }
            break;
            case R.id.btnMore_PublicService: {
                // 定制便民服务
                Intent intent = new Intent(getActivity(), CustomServiceActivity.class);
                intent.putExtra("type", "citizen");
                intent.putExtra("citizenModuleBean", mCitizenModuleBean);
                startActivity(intent);
            }
            break;
            // Both buttons open the same screen with no extras.
            case R.id.btnQAService:
            case R.id.btnSuggest:
                // 咨询建议
                startActivity(new Intent(getActivity(), ConsultancyItemActvity.class));
                break;
            // Goes through the static MainActivity.activity, which must point to the live activity
            // while this page is shown.
            case R.id.imageView15:
                // 扫码开门
                MainActivity.activity.showDialog();
                break;
        }
    }
}
