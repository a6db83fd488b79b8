/*
 * Shows a preview of one temporary case record. The launching intent supplies a serialized list
 * item under "prevItem". When that item has a non-empty id, the id goes to the view model's
 * getTempInfo. The observer on the detail LiveData then fills twelve bound fields from the first
 * temporary case in the response. ButterKnife binds the views before the observer is registered,
 * so the callback can write into them, and the cancel and back controls both close the screen.
 */
package com.caldedex.android.daliandong.functions.cases.casesdetail;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnofen.api.util.StringUtils;
import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.functions.cases.CasesBaseTileActivity;
import com.caldedex.android.daliandong.functions.cases.caselist.TempStoreListViewModel;
import com.caldedex.android.daliandong.network.vo.TempListBean;
import com.caldedex.android.daliandong.network.vo.TempStoreDetailBean;
import com.caldedex.android.daliandong.utils.ScreenUtil;

/**
 * The view model type is fixed here and repeated by getViewModelClazz, and initView still casts
 * mViewModel to reach the detail LiveData.
 */
public class TempStorePrevTileActivity extends CasesBaseTileActivity<TempStoreListViewModel>{

    private static final String TAG = "--ReportEditTileActivity--";
    /**
     * The bound fields stay null until ButterKnife.bind runs in initView and are only written from
     * the detail observer.
     */
    @BindView(R.id.happenDateTv)
    TextView happenDateTv;
    @BindView(R.id.streetTv)
    TextView streetTv;
    @BindView(R.id.commonityTv)
    TextView commonityTv;
    @BindView(R.id.gridTv)
    TextView gridTv;
    @BindView(R.id.addressEt)
    EditText addressEt;
    @BindView(R.id.describeEt)
    EditText describeEt;
    @BindView(R.id.propertyTv)
    TextView propertyTv;
    @BindView(R.id.bigCategoryTv)
    TextView bigCategoryTv;
    @BindView(R.id.smallCategoryTv)
    TextView smallCategoryTv;
    @BindView(R.id.childCategoryTv)
    TextView childCategoryTv;
    @BindView(R.id.longitudeTv)
    TextView longitudeTv;
    @BindView(R.id.latitudeTv)
    TextView latitudeTv;


    @Override
    protected Class getViewModelClazz() {
        return TempStoreListViewModel.class;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_temp_store_prev;
    }

    @Override
    protected void initView() {
        ScreenUtil.showNavigationBar(getWindow());
        ButterKnife.bind(this);
        // A missing extra gives null, so no request is made and the fields keep whatever the
        // layout shows.
        TempListBean.PagerBean.ResultBean prevItem = (TempListBean.PagerBean.ResultBean) getIntent().getSerializableExtra("prevItem");

        if(prevItem != null && StringUtils.isNotEmpty(prevItem.getId())){
            // The detail does not come back from this call; it arrives later through the LiveData
            // observed below.
            mViewModel.getTempInfo(prevItem.getId());
        }

        ((TempStoreListViewModel) mViewModel).getTempStoreDetailBeanMutableLiveData().observe(this, tempStoreDetailBean -> {
            // A null data block or an empty case list leaves the screen unchanged, and only
            // element 0 is shown even when the list holds more.
            if(tempStoreDetailBean.getData() != null &&
                tempStoreDetailBean.getData().getTemporaryCase() != null &&
                tempStoreDetailBean.getData().getTemporaryCase().size() > 0){
                TempStoreDetailBean.DataBean.TemporaryCaseBean temporaryCaseBean = tempStoreDetailBean.getData().getTemporaryCase().get(0);
                happenDateTv.setText(temporaryCaseBean.getOccurTime());
                streetTv.setText(temporaryCaseBean.getBelongToStreetName());
                commonityTv.setText(temporaryCaseBean.getBelongToCommunityName());
                gridTv.setText(temporaryCaseBean.getManageNetworkName());
                addressEt.setText(temporaryCaseBean.getAddress());
                describeEt.setText(temporaryCaseBean.getDescription());
                propertyTv.setText(temporaryCaseBean.getCasePropertyName());
                bigCategoryTv.setText(temporaryCaseBean.getCasePrimaryCategoryName());
                smallCategoryTv.setText(temporaryCaseBean.getCaseSecondaryCategoryName());
                childCategoryTv.setText(temporaryCaseBean.getCaseChildCategoryName());
                // Longitude and latitude are shown exactly as the getters return them, with no
                // formatting or rounding.
                longitudeTv.setText(temporaryCaseBean.getLng());
                latitudeTv.setText(temporaryCaseBean.getLat());
            }
        });

        setupView();
    }

    private void setupView() {
        setTitleText("查看自行处理");
    }

    /**
     * Both ids end in finish(), so the cancel text and the back image act the same.
     */
    @OnClick({R.id.cancelTv, R.id.backImg})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelTv://back
                finish();
                break;
            case R.id.backImg:
                finish();
                break;
        }
    }
}
