/*
 * Notepad list screen. It loads the notes on every resume and shows them in a vertical list, with
 * an empty-state layout when there are none. Each row offers edit and delete. Edit opens
 * AddNoteTileActivity with the note's id and content. Delete asks for confirmation, calls the view
 * model, and reloads the list when deletion succeeds. The edit icon in the title bar opens
 * AddNoteTileActivity with no extras. Because the list is fetched again in onPageResume, changes
 * made in that screen appear on return.
 */
package com.caldedex.android.daliandong.functions.main;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.common.AdapterItem;
import com.caldedex.android.daliandong.common.CommAdapter;
import com.caldedex.android.daliandong.functions.base.BaseTileActivity;
import com.caldedex.android.daliandong.functions.main.adapter.NoteListItem;
import com.caldedex.android.daliandong.functions.main.viewmodel.NotepadViewModel;
import com.caldedex.android.daliandong.network.vo.NoteListBean;
import com.caldedex.android.daliandong.utils.ToastUtils;

public class NotepadListTileActivity extends BaseTileActivity<NotepadViewModel> {
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.noteRv)
    RecyclerView noteRv;
    @BindView(R.id.blankLayout)
    LinearLayout blankLayout;

    /**
     * Created in onPageCreate with no data. Row callbacks read it by position when clicked, so its
     * data must match what is on screen.
     */
    public CommAdapter<NoteListBean.PagerBean.ResultBean> mCommAdapter;

    @Override
    protected Class getViewModelClazz() {
        return NotepadViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.notepad_list;
    }

    @Override
    protected void onPageCreate(Bundle savedInstanceState) {
        // The bind must come before any bound field is used, such as title_tv on the next line.
        ButterKnife.bind(this);
        title_tv.setText("记事本列表");

        mCommAdapter = new CommAdapter<NoteListBean.PagerBean.ResultBean>(null) {
            @Override
            public AdapterItem createAdapterItem(Object type) {
                NoteListItem noteListItem = new NoteListItem();
                // The id and content come from the adapter's data at the clicked position at the
                // moment of the click.
                noteListItem.setModifyClickListener((view, pos) -> {
                    Intent intent = new Intent(NotepadListTileActivity.this, AddNoteTileActivity.class);
                    intent.putExtra("id", mCommAdapter.getData().get(pos).getId());
                    intent.putExtra("content", mCommAdapter.getData().get(pos).getContent());
                    startActivity(intent);
                });

                noteListItem.setDeleteClickListener((view, pos) -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NotepadListTileActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("是否删除该记事本?");
                    builder.setPositiveButton("确定", (dialog, which) -> {
                        // The note is deleted only after confirmation. The result arrives through
                        // getDeleteNotepadLiveData.
                        mViewModel.deleteNote(mCommAdapter.getData().get(pos).getId());
                    });
                    builder.setNegativeButton("取消", (dialog, which) -> {

                    });
                    builder.show();
                });
                return noteListItem;
            }
        };
        noteRv.setLayoutManager(new LinearLayoutManager(this));
        noteRv.setAdapter(mCommAdapter);

        mViewModel.getNoteListBeanLiveData().observe(this, new Observer<NoteListBean>() {
            @Override
            public void onChanged(@Nullable NoteListBean noteListBean) {
                // Replaces the list contents. The blank layout shows only when the returned result
                // list has zero entries.
                mCommAdapter.setData(noteListBean.getPager().getResult());
                if (noteListBean.getPager().getResult().size() == 0) {
                    blankLayout.setVisibility(View.VISIBLE);
                } else {
                    blankLayout.setVisibility(View.GONE);
                }
            }
        });

        mViewModel.getDeleteNotepadLiveData().observe(this, aBoolean -> {
            if (aBoolean) {
                ToastUtils.showLong("删除记事本成功");
                // A successful delete triggers a reload, while a failure keeps the current list.
                mViewModel.getNotepadList();
            } else {
                ToastUtils.showLong("删除记事本失败");
            }
        });
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Fetches the list on each resume, including the first, so the list is loaded for the
        // first time here.
        mViewModel.getNotepadList();
    }

    @OnClick({R.id.backImg, R.id.editImg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.editImg:
                // Without "id" or "content" extras, unlike the row edit action.
                startActivity(new Intent(NotepadListTileActivity.this, AddNoteTileActivity.class));
                break;
            case R.id.backImg:
                finish();
                break;
        }
    }
}
