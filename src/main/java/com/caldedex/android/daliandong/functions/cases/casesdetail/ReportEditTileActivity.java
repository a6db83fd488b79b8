/*
 * Collects a new case report on one form: its street, community and grid, the time it happened,
 * address, map coordinates, description, a property and a three-level category. It then hands the
 * filled values to one of two detail screens. Each picker fetches its list through
 * ReportEditViewModel, and the matching LiveData observer swaps a shared RecyclerView to that
 * picker's adapter and shows it in a PopupWindow under the tapped label. The adapter's click
 * listener writes the chosen text and code back. Dependent pickers refuse to open until the level
 * above shows a real choice rather than the "请选择" placeholder, and both parameter builders read
 * the stored codes at submit time.
 */
package com.caldedex.android.daliandong.functions.cases.casesdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnofen.api.util.StringUtils;
import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.R2;
import com.caldedex.android.daliandong.common.AdapterItem;
import com.caldedex.android.daliandong.common.CommAdapter;
import com.caldedex.android.daliandong.functions.cases.CasesBaseTileActivity;
import com.caldedex.android.daliandong.functions.cases.adapter.PopupAdapterItem;
import com.caldedex.android.daliandong.functions.cases.viewmodel.ReportEditViewModel;
import com.caldedex.android.daliandong.functions.patrol.location.AcquireLocationTileActivity;
import com.caldedex.android.daliandong.network.vo.CaseAttrBean;
import com.caldedex.android.daliandong.network.vo.CaseCategoryBean;
import com.caldedex.android.daliandong.network.vo.CaseCommunityBean;
import com.caldedex.android.daliandong.network.vo.CaseGridBean;
import com.caldedex.android.daliandong.network.vo.CaseStreetBean;
import com.caldedex.android.daliandong.network.vo.ReportItemBean;
import com.caldedex.android.daliandong.network.vo.UserInfo;
import com.caldedex.android.daliandong.utils.LocationHelper;
import com.caldedex.android.daliandong.utils.PopupWindowUtils;
import com.caldedex.android.daliandong.utils.ScreenUtil;
import com.caldedex.android.daliandong.utils.TimeUtils;
import com.caldedex.android.daliandong.utils.ToastUtils;
import com.caldedex.android.daliandong.utils.UserCenter;
import com.caldedex.android.daliandong.widget.SelectDateDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

//上报
public class ReportEditTileActivity extends CasesBaseTileActivity<ReportEditViewModel> {

    private static final String TAG = "--ReportEditTileActivity--";

    @BindView(R2.id.happenDateTv)
    TextView happenDateTv;
    @BindView(R2.id.streetTv)
    TextView streetTv;
    @BindView(R2.id.commonityTv)
    TextView commonityTv;
    @BindView(R2.id.gridTv)
    TextView gridTv;
    @BindView(R2.id.addressEt)
    EditText addressEt;
    @BindView(R2.id.latitudeTv)
    TextView latitudeTv;
    @BindView(R2.id.longitudeTv)
    TextView longitudeTv;
    @BindView(R2.id.describeEt)
    EditText describeEt;
    @BindView(R2.id.propertyTv)
    TextView propertyTv;
    @BindView(R2.id.bigCategoryTv)
    TextView bigCategoryTv;
    @BindView(R2.id.smallCategoryTv)
    TextView smallCategoryTv;
    @BindView(R2.id.childCategoryTv)
    TextView childCategoryTv;

    /**
     * One popup is reused for every picker; each observer or click replaces it with a new window
     * anchored to its own label, and item clicks dismiss whichever one is current.
     */
    private PopupWindow mPopupWindow;
    /**
     * Single list view shared by all pickers; its adapter is swapped to the picker being shown, so
     * only one list is ever on screen.
     */
    private RecyclerView mPopRecyclerView;
    /**
     * Backing lists start empty and are replaced wholesale by each LiveData result; click
     * listeners index into them by adapter position, so each must be the same list its adapter was
     * last given.
     */
    private List<CaseStreetBean> streetBeans = new ArrayList<>();
    private List<CaseCommunityBean> communityBeans = new ArrayList<>();
    private List<CaseGridBean> gridBeans = new ArrayList<>();
    private List<CaseAttrBean> attrBeans = new ArrayList<>();
    private List<CaseCategoryBean> categoryBeans = new ArrayList<>();
    private CommAdapter<CaseStreetBean> streetCommAdapter;
    private CommAdapter<CaseCommunityBean> commuCommAdapter;
    private CommAdapter<CaseGridBean> gridCommAdapter;
    private CommAdapter<CaseAttrBean> attrCommAdapter;
    private CommAdapter<CaseCategoryBean> categoryCommAdapter;
    /**
     * Place codes sent as belongToStreet, belongToCommunity and manageNetwork; streetCode and
     * communityId also key the community and grid lookups. pCode holds the last picked property or
     * category code, while the request maps read pCodes instead.
     */
    private String streetCode, communityId, pCode, gridCode;
    private ReportItemBean mReportItemBean;
    /**
     * Set by onClick to "B", "S" or "C" just before a category fetch, and read by both the
     * category observer and the category click listener to decide which label the shared popup
     * belongs to.
     */
    private String categoryType;//案件类型：大类，小类，子类
    /**
     * Each category level is looked up by the code one slot earlier, e.g. the small-category list
     * comes from getCaseCategory(pCodes[1]).
     */
    private String [] pCodes = new String[4];  //属性码，大类，小类，子类
    /**
     * Read only when the activity was started from the patrol flow, then forwarded to the detail
     * screen under the key "patrolID".
     */
    private String patrolId;
    private boolean isFromPatrol;

    @Override
    protected Class getViewModelClazz() {
        return ReportEditViewModel.class;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_report_edit;
    }

    /**
     * Opens the form with a ReportItemBean whose property and category codes and names prefill the
     * four type pickers.
     */
    public static void startAction(Context context, ReportItemBean reportItem) {
        Intent intent = new Intent(context, ReportEditTileActivity.class);
        intent.putExtra("reportItem", reportItem);
        context.startActivity(intent);
    }

    /**
     * Opens the form from a patrol; isFromPatrol makes initView read patrolId so the submission
     * carries it on.
     */
    public static void startAction(Activity act, boolean isFromPatrol, String patrolCaseTime, String patrolId) {
        Intent intent = new Intent(act,ReportEditTileActivity.class);
        intent.putExtra("isFromPatrol", isFromPatrol);
        intent.putExtra("createTime", patrolCaseTime);
        intent.putExtra("patrolId", patrolId);
        act.startActivity(intent);
    }

    @Override
    protected void initView() {
        ScreenUtil.showNavigationBar(getWindow());
        ButterKnife.bind(this);
        // ButterKnife must bind before this point, since the prefill below writes into the bound
        // labels.
        mReportItemBean = (ReportItemBean) getIntent().getSerializableExtra("reportItem");
        isFromPatrol = getIntent().getBooleanExtra("isFromPatrol", false);
        if (mReportItemBean != null) {
            pCodes[0] = mReportItemBean.getCaseProperty();
            pCodes[1] = mReportItemBean.getCasePrimaryCategory();
            pCodes[2] = mReportItemBean.getCaseSecondaryCategory();
            pCodes[3] = mReportItemBean.getCaseChildCategory();

            propertyTv.setText(mReportItemBean.getCasePropertyName());
            bigCategoryTv.setText(mReportItemBean.getCasePrimaryCategoryName());
            smallCategoryTv.setText(mReportItemBean.getCaseSecondaryCategoryName());
            childCategoryTv.setText(mReportItemBean.getCaseChildCategoryName());
        }
        if (isFromPatrol) {
            patrolId = getIntent().getStringExtra("patrolId");
        }
        // Defaults the place pickers to the signed-in user's current street, community and grid,
        // setting both the codes sent on submit and the visible labels.
        if (UserCenter.get() != null && UserCenter.get().getUserInfo() != null) {
            streetCode = UserCenter.get().getCurrentstreetid();
            communityId = UserCenter.get().getCurrentcommunityid();
            streetTv.setText(UserCenter.get().getUserInfo().refreshedInfo.item.pname);
            commonityTv.setText(UserCenter.get().getUserInfo().refreshedInfo.item.dname);
            gridCode = UserCenter.get().getGird().getCode();
            gridTv.setText(UserCenter.get().getGird().getName());
        }
        // Order matters: setupView creates the shared RecyclerView and setupAdapters the adapters
        // that the observers in subscribe use. getStreets comes last so its result lands on an
        // existing adapter and view.
        setupView();
        setupAdapters();
        subscribe();
        mViewModel.getStreets();
    }

    private String buildDate(UserInfo.GirdBean gird) {
        StringBuilder builder = new StringBuilder();
        builder.append(gird.getCreateTime().getYear());
        builder.append("-");
        builder.append(gird.getCreateTime().getMonth());
        builder.append("-");
        builder.append(gird.getCreateTime().getDay());
        builder.append(" ");
        builder.append(gird.getCreateTime().getHours());
        builder.append(":");
        builder.append(gird.getCreateTime().getMinutes());
        return builder.toString();
    }

    private void setupView() {
        getIntent().getStringExtra("title");
        setTitleText("上报");
        // Seeds the occurrence time with the current date and minute from TimeUtils when the label
        // holds no text, so an existing value is kept.
        if ("".equals(happenDateTv.getText())) {
            happenDateTv.setText(TimeUtils.dateMinute2String(new Date()));
        }
        // The RecyclerView is built in code rather than inflated and fills whatever popup it is
        // placed in; the popup's width is passed in as the anchor label's width.
        mPopRecyclerView = new RecyclerView(this);
        mPopRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mPopRecyclerView.setLayoutParams(params);
    }

    /**
     * Each adapter renders rows with PopupAdapterItem; they differ only in which list their click
     * listener reads and which label and code it updates, and each listener dismisses the current
     * popup at the end.
     */
    private void setupAdapters() {
        streetCommAdapter = new CommAdapter<CaseStreetBean>(null) {
            @Override
            public AdapterItem createAdapterItem(Object item) {
                return new PopupAdapterItem();
            }
        };
        // Picking a street sets streetCode and puts both dependent labels back to "请选择", so the
        // community and grid pickers must be walked again before checkLegal passes.
        streetCommAdapter.setmOnItemClickListener((view, position) -> {
            streetTv.setText(streetBeans.get(position).getText());
            commonityTv.setText("请选择");
            gridTv.setText("请选择");
            streetCode = streetBeans.get(position).getCode();
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        });
        commuCommAdapter = new CommAdapter<CaseCommunityBean>(null) {
            @Override
            public AdapterItem createAdapterItem(Object item) {
                return new PopupAdapterItem();
            }
        };
        // Picking a community stores its ID for the grid lookup and clears only the grid label.
        commuCommAdapter.setmOnItemClickListener((view, position) -> {
            commonityTv.setText(communityBeans.get(position).getDESCRIPTION());
            gridTv.setText("请选择");
            communityId = communityBeans.get(position).getID();
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        });
        gridCommAdapter = new CommAdapter<CaseGridBean>(null) {
            @Override
            public AdapterItem createAdapterItem(Object item) {
                return new PopupAdapterItem();
            }
        };
        // The grid is the last place level, so nothing below it is reset.
        gridCommAdapter.setmOnItemClickListener((view, position) -> {
            gridCode = gridBeans.get(position).getCODE();
            gridTv.setText(gridBeans.get(position).getDESCRIPTION());
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        });
        attrCommAdapter = new CommAdapter<CaseAttrBean>(null) {
            @Override
            public AdapterItem createAdapterItem(Object item) {
                return new PopupAdapterItem();
            }
        };
        // Category labels are reset only when the property name actually changes; reselecting the
        // same property keeps the chosen categories. The code goes into both pCode and pCodes[0],
        // and pCodes[0] is what the big-category lookup uses.
        attrCommAdapter.setmOnItemClickListener((view, position) -> {
            if (!propertyTv.getText().toString().equals(attrBeans.get(position).getCodeName())) {
                //属性改变了 需要重置案件类别
                bigCategoryTv.setText("请选择");
                smallCategoryTv.setText("请选择");
                childCategoryTv.setText("请选择");
            }
            propertyTv.setText(attrBeans.get(position).getCodeName());
            pCode = attrBeans.get(position).getCode();
            pCodes[0] = attrBeans.get(position).getCode();   //属性码
            Log.e(TAG, " 点击属性 ：pcode =  " + pCode);
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        });
        categoryCommAdapter = new CommAdapter<CaseCategoryBean>(null) {
            @Override
            public AdapterItem createAdapterItem(Object item) {
                return new PopupAdapterItem();
            }
        };
        // categoryType was set by onClick before the fetch that filled categoryBeans, so it tells
        // which level this row belongs to. Picking a level clears the label of every level below
        // it, e.g. a new big category turns both small and child labels back to "请选择".
        categoryCommAdapter.setmOnItemClickListener((view, position) -> {
            pCode = categoryBeans.get(position).getCode();
            switch (categoryType) {
                case "B":
                    bigCategoryTv.setText(categoryBeans.get(position).getText());
                    pCodes[1] = categoryBeans.get(position).getCode();
                    smallCategoryTv.setText("请选择");
                    childCategoryTv.setText("请选择");
                    break;
                case "S":
                    smallCategoryTv.setText(categoryBeans.get(position).getText());
                    pCodes[2] = categoryBeans.get(position).getCode();
                    childCategoryTv.setText("请选择");
                    break;
                case "C":
                    pCodes[3] = categoryBeans.get(position).getCode();
                    childCategoryTv.setText(categoryBeans.get(position).getText());
                    break;
            }
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Each observer replaces its backing list, hands it to its adapter and attaches that adapter
     * to the shared RecyclerView; all but the street observer also open the popup under their own
     * label.
     */
    private void subscribe() {
        // No popup here: the street popup is opened by onClick before getStreets runs, and this
        // result refills the list it shows. The getStreets call in initView also lands here,
        // filling the list ahead of the first tap.
        mViewModel.getStreetLiveData().observe(this, result -> {
            streetBeans = result;
            streetCommAdapter.setData(streetBeans);
            mPopRecyclerView.setAdapter(streetCommAdapter);
        });
        mViewModel.getCommuLiveData().observe(this, result -> {
            communityBeans = result;
            commuCommAdapter.setData(communityBeans);
            mPopRecyclerView.setAdapter(commuCommAdapter);
            // Popup width follows the anchor label, and it drops 10 pixels below it.
            mPopupWindow = PopupWindowUtils.getPopupWindow(this, mPopRecyclerView, commonityTv.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            mPopupWindow.showAsDropDown(commonityTv, 0, 10);
        });
        mViewModel.getGridLiveData().observe(this, result -> {
            gridBeans = result;
            gridCommAdapter.setData(gridBeans);
            mPopRecyclerView.setAdapter(gridCommAdapter);
            mPopupWindow = PopupWindowUtils.getPopupWindow(this, mPopRecyclerView, gridTv.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            mPopupWindow.showAsDropDown(gridTv, 0, 10);
        });
        mViewModel.getAttrLiveData().observe(this, result -> {
            attrBeans = result;
            attrCommAdapter.setData(attrBeans);
            mPopRecyclerView.setAdapter(attrCommAdapter);
            mPopupWindow = PopupWindowUtils.getPopupWindow(this, mPopRecyclerView, propertyTv.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            mPopupWindow.showAsDropDown(propertyTv, 0, 10);
        });
        mViewModel.getCategoryLiveData().observe(this, result -> {
            categoryBeans = result;
            categoryCommAdapter.setData(categoryBeans);
            mPopRecyclerView.setAdapter(categoryCommAdapter);
            // Uses the same categoryType as the click listener to choose the anchor label, so the
            // popup appears under the level that was tapped.
            switch (categoryType) {
                case "B":
                    mPopupWindow = PopupWindowUtils.getPopupWindow(this, mPopRecyclerView, bigCategoryTv.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
                    mPopupWindow.showAsDropDown(bigCategoryTv, 0, 10);
                    break;
                case "S":
                    mPopupWindow = PopupWindowUtils.getPopupWindow(this, mPopRecyclerView, smallCategoryTv.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
                    mPopupWindow.showAsDropDown(smallCategoryTv, 0, 10);
                    break;
                case "C":
                    mPopupWindow = PopupWindowUtils.getPopupWindow(this, mPopRecyclerView, childCategoryTv.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
                    mPopupWindow.showAsDropDown(childCategoryTv, 0, 10);
                    break;
            }
        });
    }

    @OnClick({R2.id.streetTv, R2.id.happenDateTv, R2.id.commonityTv, R2.id.gridTv, R2.id.propertyTv, R2.id.bigCategoryTv,
            R2.id.smallCategoryTv, R2.id.childCategoryTv, R2.id.selfHandleTv, R2.id.backImg, R2.id.nonSelfHandleTv, R2.id.coordinateTv, R2.id.cancelTv})
    public void onClick(View view) {
        // Dispatches on the view id, since this one method handles every bound click target.
        int id = view.getId();
        if (id == R.id.happenDateTv) {
            showSelectDate();
        } else if (id == R.id.streetTv) {
            // The popup opens with whatever street list is already loaded, then getStreets
            // refreshes it through the street observer.
            mPopupWindow = PopupWindowUtils.getPopupWindow(this, mPopRecyclerView, streetTv.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            mPopupWindow.showAsDropDown(streetTv, 0, 10);
            mViewModel.getStreets();
        } else if (id == R.id.commonityTv) {
            // Community and grid lookups refuse to start while the level above is blank or still
            // the placeholder, and show a toast instead.
            if (TextUtils.isEmpty(streetTv.getText().toString()) || streetTv.getText().toString().equals("请选择")) {
                ToastUtils.showLong("请先选择案件所属街道");
                return;
            }
            mViewModel.getComminity(streetCode);
        } else if (id == R.id.gridTv) {
            if (TextUtils.isEmpty(commonityTv.getText().toString()) || commonityTv.getText().toString().equals("请选择")) {
                ToastUtils.showLong("请先选择案件所属居村");
                return;
            }
            mViewModel.getGrid(communityId);
        } else if (id == R.id.propertyTv) {
            mViewModel.getAttribute();
        } else if (id == R.id.bigCategoryTv) {
            // The category chain works the same way: property, then big, small and child category,
            // each fetch keyed by the previous level's code in pCodes; here the big categories are
            // looked up by the property code.
            if (TextUtils.isEmpty(propertyTv.getText().toString()) || propertyTv.getText().toString().equals("请选择")) {
                ToastUtils.showLong("请先选择案件类别");
                return;
            }
            categoryType = "B";
            mViewModel.getCaseCategory(pCodes[0]);  //属性 pCodes[0]
        } else if (id == R.id.smallCategoryTv) {
            if (TextUtils.isEmpty(bigCategoryTv.getText().toString()) || bigCategoryTv.getText().toString().equals("请选择")) {
                ToastUtils.showLong("请先选择大类");
                return;
            }
            categoryType = "S";
            mViewModel.getCaseCategory(pCodes[1]); //大类 pCodes[1]
        } else if (id == R.id.childCategoryTv) {
            if (TextUtils.isEmpty(smallCategoryTv.getText().toString()) || smallCategoryTv.getText().toString().equals("请选择")) {
                ToastUtils.showLong("请先选择小类");
                return;
            }
            categoryType = "C";
            mViewModel.getCaseCategory(pCodes[2]); // 小类 pCodes[2]
        } else if (id == R.id.coordinateTv) {  //地图选取定坐标
            gotoAcquireLocationActivity();
        } else if (id == R.id.selfHandleTv) {    //可自行处置
            // Only the self-handle path also requires an occurrence time; checkLegal itself does
            // not look at it.
            if (checkLegal()) {
                if (StringUtils.isEmpty(happenDateTv.getText().toString())) {
                    ToastUtils.showLong("案发时间不能为空");
                } else {
                    Intent intent = new Intent(this, SelfHandleDetailTileActivity.class);
                    intent.putExtra("map", buildSelfParams());
                    // The patrol ID is added as an extra only for patrol-started reports.
                    if (isFromPatrol) {
                        intent.putExtra("patrolID", patrolId);
                    }
                    startActivity(intent);
                }
            }
        } else if (id == R.id.nonSelfHandleTv) {    //不可自行处置
            if (checkLegal()) {
                // Same checks and routing as the self-handle path, but with the parameter map that
                // carries a different workflowId and the extra leaderApproval entry.
                Intent intent = new Intent(this, UnselfHandleDetailTileActivity.class);
                intent.putExtra("map", buildUnSelfParams());
                if(isFromPatrol){
                    intent.putExtra("patrolID",patrolId);
                }
                startActivity(intent);
            }
        } else if (id == R.id.cancelTv) {  //取消
            // Cancel and the back image both just close the form, dropping everything entered.
            finish();
        } else if (id == R.id.backImg) { //返回
            finish();
        }
    }

    /**
     * 定位一次后打开坐标选取页，定位失败时以 0,0 打开
     */
    private void gotoAcquireLocationActivity() {
        // Loading stays visible until the one-shot fix reports back, and both callbacks hide it
        // after launching the coordinate screen; the picked coordinates return through
        // onActivityResult.
        showLoading();
        LocationHelper.get().startOnce(new LocationHelper.LocationListener() {
            @Override
            public void onLocationSucceed(double poiLatitude, double poiLongitude) {
                AcquireLocationTileActivity.actionStart(ReportEditTileActivity.this,
                        true,
                        null,
                        poiLatitude,
                        poiLongitude,
                        12F,
                        0);
                hideLoading();
            }

            @Override
            public void onLocationFailed(int errorInfo) {
                AcquireLocationTileActivity.actionStart(ReportEditTileActivity.this,
                        true,
                        null,
                        0,
                        0,
                        12F,
                        0);
                hideLoading();
            }
        });
    }

    //可自行处置上报 接口参数
    private HashMap<String, Object> buildSelfParams() {
        // Matches buildUnSelfParams except for workflowId "102" and the missing leaderApproval
        // key. Codes come from the fields and pCodes, and texts are read from the widgets at call
        // time.
        HashMap<String, Object> params = new HashMap<>();
        params.put("source", "2");
        params.put("workflowId", "102");
        params.put("urgeFlag", false);
        params.put("belongToStreet", streetCode);
        params.put("belongToCommunity", communityId);
        params.put("manageNetwork", gridCode);
        // The occurrence label is parsed with pattern "yyyy-MM-dd H:m", whose single H and m also
        // accept unpadded values such as "9:5" from showSelectDate, then reformatted with
        // TimeUtils.dateTime2String.
        params.put("occurTime", TimeUtils.dateTime2String(TimeUtils.string2Date(happenDateTv.getText().toString(), new SimpleDateFormat("yyyy-MM-dd H:m"))));
        params.put("caseProperty", pCodes[0]);
        params.put("casePrimaryCategory", pCodes[1]);
        params.put("caseSecondaryCategory", pCodes[2]);
        params.put("caseChildCategory", pCodes[3]);
        params.put("address", addressEt.getText().toString());
        params.put("lat", latitudeTv.getText().toString());
        params.put("lng", longitudeTv.getText().toString());
        params.put("description", describeEt.getText().toString());
        params.put("userid", "");
        params.put("inspectorid", "");
        params.put("text", "");
        return params;
    }

    //不可自行处置上报 接口参数
    private HashMap<String, Object> buildUnSelfParams() {
        // Built only after checkLegal has passed, so every place and category label shows a chosen
        // value when this runs.
        HashMap<String, Object> params = new HashMap<>();
        params.put("source", "2"); // 来源
        params.put("workflowId", "101"); // 业务目录
        params.put("urgeFlag", false); // 是否紧急
        params.put("belongToStreet", streetCode); // 所属街道
        params.put("belongToCommunity", communityId); // 所属村居 ID
        params.put("manageNetwork", gridCode); // 网格
        params.put("occurTime", TimeUtils.dateTime2String(TimeUtils.string2Date(happenDateTv.getText().toString(), new SimpleDateFormat("yyyy-MM-dd H:m")))); // 发生时间
        params.put("caseProperty", pCodes[0]); // 案件属性 属性码
        params.put("casePrimaryCategory", pCodes[1]); // 案件大类 大类码
        params.put("caseSecondaryCategory", pCodes[2]); // 案件小类 小类码
        params.put("caseChildCategory", pCodes[3]); // 案件子类 子类码
        params.put("address", addressEt.getText().toString()); // 地址
        params.put("lat", latitudeTv.getText().toString()); // 纬度
        params.put("lng", longitudeTv.getText().toString()); // 经度
        params.put("description", describeEt.getText().toString()); // 问题描述
        params.put("userid", ""); // 用户 ID
        params.put("inspectorid", ""); // 巡查员 ID
        params.put("text", ""); // 备注
        params.put("leaderApproval", ""); // 领导批示件
        return params;
    }

    //判空
    private boolean checkLegal() {
        // Checks run top to bottom and stop at the first failure, which gets its own toast; true
        // is returned only when all pass. Placeholder texts count as empty, e.g. an address of
        // "请输入地址" or a description of "1000字以内".
        boolean flag = false;
        if (StringUtils.isEmpty(streetTv.getText().toString()) || streetTv.getText().toString().equals("请选择")) {
            ToastUtils.showLong("街道不可以为空");
        } else if (StringUtils.isEmpty(commonityTv.getText().toString()) || commonityTv.getText().toString().equals("请选择")) {
            ToastUtils.showLong("居村不可以为空");
        } else if (StringUtils.isEmpty(gridTv.getText().toString()) || gridTv.getText().toString().equals("请选择")) {
            ToastUtils.showLong("网格不可以为空");
        } else if (StringUtils.isEmpty(addressEt.getText().toString()) || "请输入地址".equals(addressEt.getText().toString())) {
            ToastUtils.showLong("地址不能为空");
        } else if (StringUtils.isEmpty(describeEt.getText().toString()) || "1000字以内".equals(describeEt.getText().toString())) {
            ToastUtils.showLong("问题描述不能为空");
        } else if (describeEt.getText().toString().length() > 1000) {
            ToastUtils.showLong("问题描述不能超过1000字");
        } else if (StringUtils.isEmpty(propertyTv.getText().toString()) || propertyTv.getText().toString().equals("请选择")) {
            ToastUtils.showLong("属性不可以空");
        } else if (StringUtils.isEmpty(bigCategoryTv.getText().toString()) || bigCategoryTv.getText().toString().equals("请选择")) {
            ToastUtils.showLong("大类不可以空");
        } else if (StringUtils.isEmpty(smallCategoryTv.getText().toString()) || smallCategoryTv.getText().toString().equals("请选择")) {
            ToastUtils.showLong("小类不可以空");
        } else if (StringUtils.isEmpty(childCategoryTv.getText().toString()) || childCategoryTv.getText().toString().equals("请选择")) {
            ToastUtils.showLong("子类不可以空");
        } else if (StringUtils.isEmpty(latitudeTv.getText().toString())) {
            ToastUtils.showLong("请点击地图标记确定坐标");
        } else if (StringUtils.isEmpty(longitudeTv.getText().toString())) {
            ToastUtils.showLong("请点击地图标记确定坐标");
        } else if ("0".equals(latitudeTv.getText().toString()) || "0".equals(longitudeTv.getText().toString())) {
            ToastUtils.showLong("经纬度获取不正确，请重新获取");
        } else if (Double.valueOf(latitudeTv.getText().toString()) <= 0 || Double.valueOf(longitudeTv.getText().toString()) <= 0) {
            ToastUtils.showLong("经纬度获取不正确，请重新获取");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Starts the pickers at the current date and time in the CHINA locale; the month passed on is
     * the 0-based Calendar.MONTH value.
     */
    private void showSelectDate() {
        Calendar mCalendar = Calendar.getInstance(Locale.CHINA);
        mCalendar.setTime(new Date());
        final int year = mCalendar.get(Calendar.YEAR);
        final int month = mCalendar.get(Calendar.MONTH);
        final int day = mCalendar.get(Calendar.DATE);
        final int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        final int minute = mCalendar.get(Calendar.MINUTE);
        // The builder is shared by both callbacks: the date callback writes the date and a space,
        // and the time callback appends hour and minute and sets the label, so the label includes
        // the date only if the date callback has run first.
        final StringBuilder builder = new StringBuilder();
        new SelectDateDialog(
                this, 0,
                (view, year1, month1, dayOfMonth) -> {
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, year1);
                    // The callback's month is treated as 1-based, since one is subtracted before
                    // setting Calendar.MONTH; e.g. month1 = 3 sets MONTH 2, which is March.
                    cal.set(Calendar.MONTH, month1 - 1);
                    cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    builder.append(TimeUtils.date2String(cal.getTime()));
                    builder.append(" ");
                },
                (view, hourOfDay, minute1) -> {
                    // Hour and minute are appended unpadded, e.g. 9 and 5 give "9:5", which the
                    // H:m pattern in the parameter builders parses back.
                    builder.append(hourOfDay).append(":").append(minute1);
                    happenDateTv.setText(builder.toString());
                },
                year, month, day, hour, minute
        ).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 0 with RESULT_OK update the coordinate labels; a cancelled
        // pick keeps the previous values.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            double latitude = AcquireLocationTileActivity.parseResultLatitude(data);
            double longitude = AcquireLocationTileActivity.parseResultLongitude(data);
            // String concatenation gives Double.toString output, e.g. 31.2304 becomes "31.2304"
            // and 0 becomes "0.0", which checkLegal then reads back.
            latitudeTv.setText("" + latitude);
            longitudeTv.setText("" + longitude);
        }
    }
}
