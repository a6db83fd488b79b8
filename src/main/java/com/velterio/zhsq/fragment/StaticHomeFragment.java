package com.velterio.zhsq.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velterio.zhsq.R;

/**
 * 首页：轮播图、天气、政务办公、便民服务、服务平台和新闻各栏。
 * 这里只有布局和 StaticHomeFragment_ViewBinding 绑定的视图；各栏的数据和点击处理尚未实现
 */
public class StaticHomeFragment extends Fragment {

    LinearLayout mLayoutDot;
    ViewPager mViewPager;
    TextView mTitle;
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_static_home, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    /** 首页各按钮的点击（由 StaticHomeFragment_ViewBinding 转来），尚未实现 */
    void onClick(View view) {
    }
}
