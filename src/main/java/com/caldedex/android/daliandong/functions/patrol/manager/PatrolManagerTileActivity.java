/*
 * Manages the patrol point list. onPageCreate builds the adapter and wires the add and edit forms
 * for results. It then observes two repository StatusData streams, the item list and the delete
 * result, and asks for the first fetch. Every refreshPatrolItems call ends in the list observer,
 * which replaces the adapter data as a whole.
 */
package com.caldedex.android.daliandong.functions.patrol.manager;

import android.app.Activity;
import android.arch.lifecycle.ViewModel;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.common.AdapterItem;
import com.caldedex.android.daliandong.common.CommAdapter;
import com.caldedex.android.daliandong.functions.base.BaseTileActivity;
import com.caldedex.android.daliandong.functions.patrol.add.PatrolAddTileActivity;
import com.caldedex.android.daliandong.functions.patrol.edit.PatrolTypeEditTileActivity;
import com.caldedex.android.daliandong.network.vo.BaseResponseBean;
import com.caldedex.android.daliandong.network.vo.PatrolItemBean;
import com.caldedex.android.daliandong.repository.PatrolRepository;

import java.util.List;

/**
 * 巡查项管理
 * Lists the patrol points; a row opens the patrol type editor, its delete removes the point, and
 * add opens the add form. The list is fetched again after a delete or a RESULT_OK from either form.
 */
public class PatrolManagerTileActivity extends BaseTileActivity<ViewModel> {

    /**
     * Separate request codes for the add and edit forms; onActivityResult acts only on these two.
     */
    private static final int REQUEST_ADD = 0;
    private static final int REQUEST_EDIT = 1;

    private PatrolRepository repository;
    private CommAdapter<PatrolItemBean.Pager.Result> adapter;

    @Override
    protected Class getViewModelClazz() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patrol_manager;
    }

    @Override
    protected void onPageCreate(@Nullable Bundle savedInstanceState) {
        // Created here, before any observer or refresh call below uses it.
        repository = new PatrolRepository();

        ((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.backImg).setOnClickListener(v -> finish());
        findViewById(R.id.tv_add).setOnClickListener(v ->
                startActivityForResult(new Intent(this, PatrolAddTileActivity.class), REQUEST_ADD));

        // Built with null data; rows appear only after the first list result reaches setData.
        adapter = new CommAdapter<PatrolItemBean.Pager.Result>(null) {
            @Override
            public AdapterItem createAdapterItem(Object type) {
                return new ItemView();
            }
        };
        // The item is looked up by position at click time, so the editor gets the row shown at
        // that index when tapped.
        adapter.setmOnItemClickListener((itemView, position) ->
                PatrolTypeEditTileActivity.actionStart(this, adapter.getData().get(position), REQUEST_EDIT));
        RecyclerView recyclerView = findViewById(R.id.rv_patrols);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // super.onSuccess runs the base Callback's handling before the list is replaced.
        observeData(repository.getPatrolItems(), new Callback<List<PatrolItemBean.Pager.Result>>() {
            @Override
            protected void onSuccess(List<PatrolItemBean.Pager.Result> data, String message) {
                super.onSuccess(data, message);
                adapter.setData(data);
            }
        });
        // A successful delete triggers a new fetch instead of removing the row locally, so the
        // list shown after a delete comes from the server.
        observeData(repository.getPatrolDeleteResult(), new Callback<BaseResponseBean>() {
            @Override
            protected void onSuccess(BaseResponseBean data, String message) {
                super.onSuccess(data, message);
                repository.refreshPatrolItems();
            }
        });

        // First fetch; every later fetch comes from a delete or a form result.
        repository.refreshPatrolItems();
    }

    /**
     * The row is read from the adapter when the user confirms.
     */
    private void deleteWithIndex(int index) {
        // Only confirming calls deletePatrol with the row's id; cancelling just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否删除该巡查项?")
                .setPositiveButton("确定", (dialog, which) ->
                        repository.deletePatrol(adapter.getData().get(index).getId()))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold: a cancelled form, or any other request code, leaves the list
        // as it is.
        if ((requestCode == REQUEST_ADD || requestCode == REQUEST_EDIT) && resultCode == Activity.RESULT_OK) {
            repository.refreshPatrolItems();
        }
    }

    class ItemView implements AdapterItem<PatrolItemBean.Pager.Result> {
        TextView nameTv;
        TextView positionTv;
        View deleteTv;

        @Override
        public int getLayoutResId() {
            return R.layout.item_patrol_manager;
        }

        @Override
        public void bindViews(View root) {
            nameTv = root.findViewById(R.id.tv_patrol_name);
            positionTv = root.findViewById(R.id.tv_patrol_position);
            deleteTv = root.findViewById(R.id.tv_delete);
        }

        @Override
        public void setViews() {
        }

        @Override
        public void handleData(PatrolItemBean.Pager.Result item, int position) {
            nameTv.setText(item.getTitle());
            // Shown as latitude,longitude with no space between them.
            positionTv.setText(item.getItemLat() + "," + item.getItemLng());
            // The delete listener is set again on every bind, so a recycled row deletes its
            // current position and not the one it was first bound to.
            deleteTv.setOnClickListener(v -> deleteWithIndex(position));
        }
    }
}
