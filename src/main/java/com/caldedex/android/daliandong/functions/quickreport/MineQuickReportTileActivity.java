/*
 * Shows two lists of quick-report entries handed in through the starting intent's extras:
 * read-only templates under "TempList" and editable shortcuts under "CustomList". Shortcut rows
 * let the user tick whether an entry shows on the first page, delete it after a confirmation
 * dialog, or add one returned from AddQuickReportTileActivity. Deletes and saves go through
 * MineQuickViewModel, and the activity reacts to its two LiveData results. A successful delete
 * removes the row recorded in lastDeleteIndex, and a successful save closes the screen. Saving
 * sends each shortcut's id and first-page flag.
 */
package com.caldedex.android.daliandong.functions.quickreport;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.common.AdapterItem;
import com.caldedex.android.daliandong.common.CommAdapter;
import com.caldedex.android.daliandong.functions.base.BaseTileActivity;
import com.caldedex.android.daliandong.functions.main.viewmodel.MineQuickViewModel;
import com.caldedex.android.daliandong.functions.quickreport.adapteritem.ReportAdapterItem;
import com.caldedex.android.daliandong.functions.quickreport.adapteritem.ShortCutAdapterItem;
import com.caldedex.android.daliandong.network.vo.SaveEntity;
import com.caldedex.android.daliandong.network.vo.TemplateBean;
import com.caldedex.android.daliandong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MineQuickReportTileActivity extends BaseTileActivity<MineQuickViewModel> {
    /**
     * Buffer for the save request, cleared and refilled on each save.
     */
    private List<SaveEntity> mSaveEntities = new ArrayList<>();
    @BindView(R.id.recommend_recycler_view)
    RecyclerView recommendRecyclerView;
    @BindView(R.id.custom_recycler_view)
    RecyclerView customRecyclerView;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.saveTv)
    TextView saveTv;
    private ArrayList<TemplateBean.CaseinfoTemplatesBean> caseinfoTemplatesBeans;
    private ArrayList<TemplateBean.CaseInfoShortCutsBean> caseInfoShortCutsBeans;
    private CommAdapter<TemplateBean.CaseinfoTemplatesBean> recoCommAdapter;
    CommAdapter<TemplateBean.CaseInfoShortCutsBean> shortcutCommAdapter;
    /**
     * Request code passed with startActivityForResult when opening the add screen.
     */
    public static final int REQUEST_CODE_ADD_QUICK_REPORT = 0x0;

    @Override
    protected Class getViewModelClazz() {
        return MineQuickViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_quick_report;
    }

    @Override
    protected void onPageCreate(Bundle savedInstanceState) {
        // Binding must happen before any annotated view field below is touched.
        ButterKnife.bind(this);
        titleTv.setText("我的快速上报");
        saveTv.setVisibility(View.VISIBLE);
        // The starting intent must carry an extras bundle, since getExtras() is dereferenced
        // directly.
        caseinfoTemplatesBeans = getIntent().getExtras().getParcelableArrayList("TempList");
        caseInfoShortCutsBeans = getIntent().getExtras().getParcelableArrayList("CustomList");
        initView();
    }

    private void initView() {
        // createAdapterItem ignores its argument, so every template row is a ReportAdapterItem.
        recoCommAdapter = new CommAdapter<TemplateBean.CaseinfoTemplatesBean>(null) {
            @Override
            public AdapterItem createAdapterItem(Object o) {
                return new ReportAdapterItem();
            }
        };
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recommendRecyclerView.setAdapter(recoCommAdapter);
        if (caseinfoTemplatesBeans != null) {
            recoCommAdapter.setData(caseinfoTemplatesBeans);
        }
        shortcutCommAdapter = new CommAdapter<TemplateBean.CaseInfoShortCutsBean>(null) {
            @Override
            public AdapterItem createAdapterItem(Object o) {
                ShortCutAdapterItem shortCutAdapterItem = new ShortCutAdapterItem();
                // The position is the one the row was bound with. It is stored in lastDeleteIndex
                // only after the user confirms, so the delete observer knows which row to drop.
                shortCutAdapterItem.setDeleteClickListener((view, position) -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MineQuickReportTileActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("是否删除该快速上报?");
                    builder.setPositiveButton("确定", (dialog, which) -> {
                        lastDeleteIndex = position;
                        // The id is looked up at confirm time from the adapter's current data.
                        mViewModel.deleteQuickReport(shortcutCommAdapter.getData().get(position).getId());
                    });
                    builder.setNegativeButton("取消",(dialog,which)->{
                        dialog.dismiss();
                    });
                    builder.show();
                });
                return shortCutAdapterItem;
            }
        };
        customRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        customRecyclerView.setAdapter(shortcutCommAdapter);
        if (shortcutCommAdapter != null) {
            shortcutCommAdapter.setData(caseInfoShortCutsBeans);
        }
        // Observed with this activity as lifecycle owner. True shows a success toast and finishes,
        // while false keeps the screen open with a failure toast.
        mViewModel.getSaveCustomReportListLiveData().observe(this, isSave -> {
            if (isSave) {
                ToastUtils.showLong("保存成功");
                finish();
            } else {
                ToastUtils.showLong("保存失败，请稍后重试");
            }
        });
        mViewModel.getDeleteQuickReportLiveData().observe(this,isDelete->{
            if (isDelete){
                ToastUtils.showLong("删除成功");
                // Skips an index past the end: with 3 rows, index 2 is removed but index 3 is
                // ignored. After removal the same list is handed back to setData so the adapter
                // redraws.
                if (lastDeleteIndex<=shortcutCommAdapter.getData().size()-1){
                    shortcutCommAdapter.getData().remove(lastDeleteIndex);
                    shortcutCommAdapter.setData(shortcutCommAdapter.getData());
                }
            }else {
                ToastUtils.showLong("删除失败，请稍后重试");
            }
        });

    }
    /**
     * Position of the shortcut whose delete was last confirmed; -1 until the first confirmation.
     */
    int lastDeleteIndex=-1;
    /**
     * One handler for the three clickable views, attached by the binding class.
     */
    @OnClick({R.id.backImg, R.id.addQuickTv, R.id.saveTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.addQuickTv:
                // The chosen entry comes back in onActivityResult.
                startActivityForResult(new Intent(MineQuickReportTileActivity.this, AddQuickReportTileActivity.class), REQUEST_CODE_ADD_QUICK_REPORT);
                break;
            case R.id.saveTv:
                saveReportList();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. The new entry arrives as a serialized map under
        // "newQuick".
        if (resultCode == RESULT_OK) {
            Map<String, Object> newQuick = (Map<String, Object>) data.getSerializableExtra("newQuick");
            if (newQuick != null) {
                TemplateBean.CaseInfoShortCutsBean addQuickCaseInfoShortCutsBean = new TemplateBean.CaseInfoShortCutsBean();
                // Every key read here must be present in the map, since toString() is called on
                // each value.
                addQuickCaseInfoShortCutsBean.setCaseType(newQuick.get("caseType").toString());
                addQuickCaseInfoShortCutsBean.setCaseProperty(newQuick.get("caseProperty").toString());
                addQuickCaseInfoShortCutsBean.setCasePrimaryCategory(newQuick.get("casePrimaryCategory").toString());
                addQuickCaseInfoShortCutsBean.setCaseSecondaryCategory(newQuick.get("caseSecondaryCategory").toString());
                addQuickCaseInfoShortCutsBean.setCaseChildCategory(newQuick.get("caseChildCategory").toString());
                addQuickCaseInfoShortCutsBean.setDescription(newQuick.get("description").toString());
                addQuickCaseInfoShortCutsBean.setShortcutIcon(newQuick.get("shortcutIcon").toString());
                // The new shortcut is appended to the local list, and the list is given to the
                // adapter again so the row appears.
                caseInfoShortCutsBeans.add(addQuickCaseInfoShortCutsBean);
                shortcutCommAdapter.setData(caseInfoShortCutsBeans);
            }
        }
    }

    /**
     * 保存上报列表
     */
    protected void saveReportList() {
        // Cleared first so repeated saves don't accumulate entries from earlier attempts.
        mSaveEntities.clear();
        for (int i = 0; i < caseInfoShortCutsBeans.size(); i++) {
            SaveEntity saveEntity = new SaveEntity();
            saveEntity.setId(caseInfoShortCutsBeans.get(i).getId());
            // A missing flag is sent as "0": a shortcut whose flag is null saves as not shown on
            // the first page.
            saveEntity.setShowInfirstpage(caseInfoShortCutsBeans.get(i).getShowInfirstpage() == null ? "0" :
                    caseInfoShortCutsBeans.get(i).getShowInfirstpage());
            mSaveEntities.add(saveEntity);
        }
        // The outcome arrives through getSaveCustomReportListLiveData, observed in initView.
        mViewModel.saveCustomReportList(mSaveEntities);
    }
}
