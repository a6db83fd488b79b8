/*
 * Base fragment for home screens: it inflates a shared layout with an auto-playing image banner, a
 * header showing the logged-in user's name and current grid, and a four-column grid of function
 * tiles. onPageViewCreate looks up the views, then sets up the banner, the user header, the tile
 * grid and finally the subclass hook initViews; subclasses fill the tiles through
 * setRecyclerViewData. A tapped tile is looked up by its function name and either starts an
 * activity or asks to confirm logout, whose body subclasses supply. The grid-switch dialog lives
 * in a static field shared by every caller of initUserInfo and is cleared in onPageDestroy.
 */
package com.caldedex.android.daliandong.functions.base;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.caldedex.android.daliandong.functions.cases.caselist.CaseListTileActivity;
import com.caldedex.android.daliandong.functions.cases.caselist.TempStoreListTileActivity;
import com.caldedex.android.daliandong.functions.cases.casesdetail.CaseSearchTileActivity;
import com.caldedex.android.daliandong.functions.cases.casesdetail.ReportEditTileActivity;
import com.caldedex.android.daliandong.functions.mine.VersionCheckTileActivity;
import com.caldedex.android.daliandong.functions.mine.modifypwd.ModifyPasswordTileActivity;
import com.caldedex.android.daliandong.functions.mine.profile.MineProfileTileActivity;
import com.caldedex.android.daliandong.functions.patrol.manager.PatrolManagerTileActivity;
import com.caldedex.android.daliandong.functions.patrol.record.PatrolRecordTileActivity;
import com.caldedex.android.daliandong.network.vo.FuncItemBean;
import com.caldedex.android.daliandong.network.vo.UserInfo;
import com.caldedex.android.daliandong.utils.GlideImageLoader;
import com.caldedex.android.daliandong.utils.UserCenter;
import com.caldedex.android.daliandong.widget.SelectableListDialog;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页公用基类
 */
public abstract class HomeBaseTileFragment<T extends ViewModel> extends BaseTileFragment<T> {

    /**
     * Banner image addresses, rebuilt on every initBanner call.
     */
    private List<String> imgList;

    /**
     * These view fields are set both by the binding class and again by findViewById in
     * onPageViewCreate, so either path leaves them filled.
     */
    @BindView(R.id.banner_head)
    public Banner mBanner;
    @BindView(R.id.loginNameTv)
    public TextView mLoginNameTv;
    @BindView(R.id.tileNameTv)
    public TextView mTileNameTv;
    @BindView(R.id.refreshImg)
    public ImageView mRefreshImg;
    @BindView(R.id.func_recyclerView)
    public RecyclerView mFuncRecyclerView;
    /**
     * Created in initFuncRecyclerView, so setRecyclerViewData must not run before
     * onPageViewCreate.
     */
    public CommAdapter<FuncItemBean> mCommAdapter;

    //RecyclerView的数据容器
    private List<FuncItemBean> funcItemList = new ArrayList<>();

    /**
     * The views are looked up before the init calls because each of them dereferences these
     * fields; initViews runs last so subclasses see a fully configured page. The context comes
     * from container, so container must be non-null here.
     */
    @Override
    protected View onPageViewCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("mating", " HomeBaseTileFragment : onPageViewCreate()");
        View rootView = inflater.inflate(R.layout.layout_home_fragment, container, false);
        mBanner = rootView.findViewById(R.id.banner_head);
        mLoginNameTv = rootView.findViewById(R.id.loginNameTv);
        mTileNameTv = rootView.findViewById(R.id.tileNameTv);
        mRefreshImg = rootView.findViewById(R.id.refreshImg);
        mFuncRecyclerView = rootView.findViewById(R.id.func_recyclerView);

        initBanner();
        initUserInfo(getViewLifecycleOwner(), container.getContext(), mLoginNameTv, mTileNameTv, mRefreshImg);
        initFuncRecyclerView();
        initViews();
        return rootView;
    }

    /**
     * Slides advance every 3000 ms and autoplay is on; the style and gravity integers are passed
     * to the banner library as they stand.
     */
    private void initBanner() {
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(3000);
        mBanner.setIndicatorGravity(6);

        // Three fixed images are shown, in the order they are added.
        imgList = new ArrayList<>();
        imgList.add("http://203.0.113.10:8081/nmp/common/images/district/xinglongtai/lunbo01.jpg");
        imgList.add("http://203.0.113.10:8081/nmp/common/images/district/xinglongtai/lunbo02.jpg");
        imgList.add("http://203.0.113.10:8081/nmp/common/images/district/xinglongtai/lunbo03.jpg");
        mBanner.setImages(imgList);
        mBanner.start();
    }

    /**
     * Subclass hook, called once at the end of onPageViewCreate after the banner, header and tile
     * grid are ready.
     */
    protected abstract void initViews();

    /**
     * Both header title views go to the same handler.
     */
    @OnClick({R.id.tileNameTv, R.id.tileNameTv2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tileNameTv:
            case R.id.tileNameTv2:
                showSupportStaffDialog();
                break;
        }
    }

    /**
     * Static so other screens can reuse it; each view argument may be null, which skips that part.
     * Each text view gets the current value at once, then an observer keeps it updated while
     * lifecycleOwner is active.
     */
    public static void initUserInfo(LifecycleOwner lifecycleOwner, Context context,
                                    TextView mLoginNameTv, TextView mTileNameTv, ImageView mRefreshImg) {
        if (mLoginNameTv != null) {
            refreshLoginUserName(mLoginNameTv, UserCenter.get().getUserInfo());
            UserCenter.get().getUserInfoLiveData().observe(lifecycleOwner, userinfoBean -> {
                refreshLoginUserName(mLoginNameTv, userinfoBean);
            });
        }
        // Read once at call time; the refresh click below uses this value, not later grid changes,
        // to preselect a row.
        UserInfo.GirdBean loginGrid = UserCenter.get().getGird();
        if (mTileNameTv != null) {
            refreshLoginUserGrid(mTileNameTv, loginGrid);

            UserCenter.get().getGirdLiveData().observe(lifecycleOwner, girdBean -> {
                refreshLoginUserGrid(mTileNameTv, girdBean);
            });
        }
        // The dialog is built only while the static field is null, so later clicks reuse the same
        // list, context and initial selection until onPageDestroy clears it.
        if (mRefreshImg != null) {
            mRefreshImg.setOnClickListener(v -> {
                if (mSwitchGridDialog == null) {
                    List<UserInfo.GirdBean> gridList = UserCenter.get().getGridList();
                    // Stays -1 when the list or the login grid is null or no id matches; with grid
                    // ids [A, B, C] and a login grid id of B, the loop stops at i = 1.
                    int selectedPos = -1;
                    if (gridList != null && loginGrid != null) {
                        for (int i = 0; i < gridList.size(); i++) {
                            UserInfo.GirdBean bean = gridList.get(i);
                            if (TextUtils.equals(loginGrid.getId(), bean.getId())) {
                                selectedPos = i;
                                break;
                            }
                        }
                    }
                    mSwitchGridDialog = new SelectableListDialog(context, null, gridList, selectedPos,
                            position -> {
                                // The grid is taken from the dialog's selected position rather
                                // than the callback argument; setGrid updates UserCenter, whose
                                // grid LiveData then refreshes the title view observed above.
                                UserInfo.GirdBean girdBean = gridList.get(mSwitchGridDialog.getSelectedPosition());
                                UserCenter.get().setGrid(girdBean);
                            });
                }
                mSwitchGridDialog.show();
            });
        }
    }

    /**
     * Shared across all fragment instances and static callers; onPageDestroy dismisses and nulls
     * it.
     */
    protected static SelectableListDialog mSwitchGridDialog;

    /**
     * A null grid or empty name shows an empty string instead of leaving old text.
     */
    private static void refreshLoginUserGrid(TextView mLoginNameTv, UserInfo.GirdBean girdBean) {
        mLoginNameTv.setText(girdBean != null && !TextUtils.isEmpty(girdBean.getName())
                ? girdBean.getName()
                : "");
    }

    /**
     * Same rule as for the grid: a null user or empty name clears the text.
     */
    private static void refreshLoginUserName(TextView mLoginNameTv, UserInfo.UserinfoBean userinfoBean) {
        mLoginNameTv.setText(userinfoBean != null && !TextUtils.isEmpty(userinfoBean.getName())
                ? userinfoBean.getName()
                : "");
    }

    /**
     * RecyclerView
     */
    private void initFuncRecyclerView() {
        // The adapter starts with no data, and every item, whatever its object, is drawn by
        // FuncAdapterItem.
        mCommAdapter = new CommAdapter<FuncItemBean>(null) {
            @Override
            public AdapterItem createAdapterItem(Object o) {
                return new FuncAdapterItem();
            }
        };
        mCommAdapter.setmOnItemClickListener(new CommAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                handleItemClick(position);
            }
        });
        //实现4列网状分布
        mFuncRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Clicks arrive as adapter positions, which handleItemClick resolves against funcItemList.
        mFuncRecyclerView.setAdapter(mCommAdapter);

    }

    /**
     * The items are copied into this fragment's own list so click positions index the same data
     * the adapter shows; list must be non-null, since addAll throws on null.
     */
    public void setRecyclerViewData(List<FuncItemBean> list) {
        funcItemList.clear();
        funcItemList.addAll(list);
        mCommAdapter.setData(funcItemList);
    }

    /**
     * Dispatch is by exact function-name string; any name not listed does nothing. The five
     * case-handling names share CaseListTileActivity and pass the name as its title, so tapping
     * "核查" opens the case list titled "核查".
     */
    private void handleItemClick(int position) {
        FragmentActivity activity = this.getActivity();
        switch (funcItemList.get(position).getFuncName()) {
            case "上报":
                Intent newIntent = new Intent(getContext(), ReportEditTileActivity.class);
                newIntent.putExtra("title", "上报");
                activity.startActivity(newIntent);
                break;
            case "重新处理":
            case "核实":
            case "处理":
            case "核查":
            case "下派":
                String title = funcItemList.get(position).getFuncName();
                Intent newCaseIntent = new Intent(getContext(), CaseListTileActivity.class);
                newCaseIntent.putExtra("title", title);
                activity.startActivity(newCaseIntent);
                break;
            case "暂存":
                Intent intent = new Intent(getContext(), TempStoreListTileActivity.class);
                intent.putExtra("title", "暂存");
                activity.startActivity(intent);
                break;
            case "案件查询":
                Intent intentSr = new Intent(getContext(), CaseSearchTileActivity.class);
                intentSr.putExtra("title", "案件查询");
                activity.startActivity(intentSr);
                break;
            case "巡查登记":
                Intent intentPatrol = new Intent(getContext(), PatrolRecordTileActivity.class);
                intentPatrol.putExtra("title", "巡查登记");
                activity.startActivity(intentPatrol);
                break;
            case "巡查项管理":
                Intent intentPatrolManager = new Intent(getContext(), PatrolManagerTileActivity.class);
                intentPatrolManager.putExtra("title", "巡查项管理");
                activity.startActivity(intentPatrolManager);
                break;
            // These three screens are started without a title extra, unlike the cases above.
            case "查看版本":
                Intent versionIntent = new Intent(getContext(), VersionCheckTileActivity.class);
                getActivity().startActivity(versionIntent);
                break;
            case "个人信息":
                activity.startActivity(new Intent(getContext(), MineProfileTileActivity.class));
                break;
            case "修改密码":
                activity.startActivity(new Intent(getContext(), ModifyPasswordTileActivity.class));
                break;

            // Only the confirm button calls logout; cancel just closes the dialog.
            case "退出登录":
                new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("确认退出么").
                        setPositiveButton("确认", (dialog, which) -> this.logout())
                        .setNegativeButton("取消", (dialog, which) -> {
                        }).create().show();
                break;
        }


    }

    /**
     * Empty here; subclasses override it to perform the actual logout after confirmation.
     */
    protected void logout() {

    }

    /**
     * The shared dialog is dismissed and nulled before the parent teardown, so the next refresh
     * click builds a fresh dialog with a live context.
     */
    @Override
    protected void onPageDestroy() {
        if (mSwitchGridDialog != null) {
            mSwitchGridDialog.dismiss();
            mSwitchGridDialog = null;
        }
        super.onPageDestroy();
    }
}
