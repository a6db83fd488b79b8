/*
 * Lists temporarily stored cases, lets the user open one for further handling, and deletes an
 * entry after a confirmation dialog. initView builds the adapter, observes the list LiveData,
 * requests the list and observes the delete result. A successful delete triggers a fresh list
 * request, so the screen refreshes through the same list observer. The list is also reloaded on
 * every onPageResume.
 */
package com.caldedex.android.daliandong.functions.cases.caselist;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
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
import com.caldedex.android.daliandong.functions.cases.adapter.CaseTempListItem;
import com.caldedex.android.daliandong.functions.cases.casesdetail.SelfHandleDetailTileActivity;
import com.caldedex.android.daliandong.network.vo.TempListBean;
import com.caldedex.android.daliandong.utils.ScreenUtil;
import com.caldedex.android.daliandong.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class TempStoreListTileActivity extends CasesBaseTileActivity<TempStoreListViewModel> {
    @Override
    protected Class getViewModelClazz() {
        return TempStoreListViewModel.class;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_case_list;
    }

    @BindView(R.id.caseRecyclerView)
    RecyclerView recyclerView;
    /**
     * Typed on the bean, so getData().get(i) yields a ResultBean with its id directly.
     */
    private CommAdapter<TempListBean.PagerBean.ResultBean> commAdapter;
    @BindView(R.id.blankLayout)
    LinearLayout blankLayout;

    @Override
    protected void initView() {
        ScreenUtil.showNavigationBar(getWindow());
        ButterKnife.bind(this);

        setTitleText("暂存列表");
        setupRevyclerView();
        // Runs after setupRevyclerView because the observer writes into commAdapter.
        subscribe();

        mViewModel.getTempStoreList();

        // On true it shows a success toast and reloads, so the removed entry disappears. On false
        // it only shows a failure toast and the list stays as it was.
        mViewModel.getTempDeleteLiveData().observe(this, b -> {
            if (b) {
                ToastUtils.showLong("删除成功");
                mViewModel.getTempStoreList();
            } else {
                ToastUtils.showLong("删除失败，请稍后重试");
            }
        });
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        mViewModel.getTempStoreList();
    }

    private void subscribe() {
        mViewModel.getCaseListBeanLiveData().observe(this, new Observer<TempListBean>() {
            @Override
            public void onChanged(@Nullable TempListBean bean) {
                // A non-empty result shows the rows and hides the blank layout, and an empty
                // result clears the adapter and shows the blank layout.
                if (bean.getPager().getResult().size() != 0) {
                    commAdapter.setData(bean.getPager().getResult());
                    blankLayout.setVisibility(View.GONE);
                } else {
                    commAdapter.setData(new ArrayList<>());
                    blankLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setupRevyclerView() {
        // createAdapterItem runs for each item view created. Each one gets its own delete listener
        // that passes the row position on to deleteWithIndex.
        commAdapter = new CommAdapter<TempListBean.PagerBean.ResultBean>(null) {
            @Override
            public AdapterItem createAdapterItem(Object o) {
                CaseTempListItem tempListItem = new CaseTempListItem();
                tempListItem.setmDeleteClickListener((view, i) -> {
                    deleteWithIndex(i);
                });
                return tempListItem;
            }
        };

        commAdapter.setmOnItemClickListener((view, i) -> {
            Intent intent = new Intent(TempStoreListTileActivity.this, SelfHandleDetailTileActivity.class);
            // Passes the whole bean as the "tempData" extra. The cast needs ResultBean to
            // implement Serializable or it throws ClassCastException.
            intent.putExtra("tempData",(Serializable) commAdapter.getData().get(i));
            startActivity(intent);
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(TempStoreListTileActivity.this));
        recyclerView.setAdapter(commAdapter);
    }


    /**
     * The index is captured when delete is tapped, but the row is looked up in the adapter data
     * only when the user confirms.
     */
    final void deleteWithIndex(int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否删除该暂存?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The outcome comes back through getTempDeleteLiveData, which is observed in
                // initView.
                mViewModel.deleteTemp(commAdapter.getData().get(index).getId());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    @OnClick(R.id.backImg)
    public void onClick(View view) {
        if (view.getId() == R.id.backImg) {
            this.finish();
        }
    }
}
