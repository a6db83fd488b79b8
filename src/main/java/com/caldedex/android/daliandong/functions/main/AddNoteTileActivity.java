/*
 * Note editor screen: the optional "id" and "content" extras pick the note and prefill the text
 * box. Commit rejects empty text, then sends the id (or "" when none was passed) and the current
 * text to the view model. The page closes only when the save LiveData reports true and stays open
 * with a toast when it reports false. Back and cancel close the page without saving.
 */
package com.caldedex.android.daliandong.functions.main;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnofen.api.util.StringUtils;
import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.functions.base.BaseTileActivity;
import com.caldedex.android.daliandong.functions.main.viewmodel.NotepadViewModel;
import com.caldedex.android.daliandong.utils.ToastUtils;

/**
 * 新增记事本界面
 * 可传入 id 和 content，传入 content 时回显内容
 */

public class AddNoteTileActivity  extends BaseTileActivity<NotepadViewModel> {

    @BindView(R.id.conditionDescEt)
    EditText conditionDescEt;
    @BindView(R.id.title_tv)
    TextView title_tv;

    /**
     * Null when the intent has no "id" extra; replaced by "" just before saving.
     */
    private String noteId;//记事id
    private String content;//修改记事传递的内容

    @Override
    protected Class<NotepadViewModel> getViewModelClazz() {
        return NotepadViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_note;
    }

    @Override
    protected void onPageCreate(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // The title is set to the add label in every case, even when passed content is shown for
        // editing.
        title_tv.setText("添加");

        //获取传递的id 和内容
        noteId = getIntent().getStringExtra("id");
        content = getIntent().getStringExtra("content");
        if (content != null){
            conditionDescEt.setText(content);
        }

        // A false result leaves the page open with the text intact so the user can retry the save.
        mViewModel.getSaveNotepadLiveData().observe(this,result->{
            if (result){
                ToastUtils.showLong("保存记事本成功");
                finish();
            }else{
                ToastUtils.showLong("保存记事本失败");
            }
        });

    }

    @OnClick({R.id.backImg,R.id.commitTv,R.id.cancelTv})
    public void onClick(View v){
        switch (v.getId()){
            // Falls through to the cancel case, so both close without saving.
            case R.id.backImg://返回
            case R.id.cancelTv://取消
                finish();
                break;
            case R.id.commitTv://提交
                 // Checks the live text in the box, not the content extra, so clearing prefilled
                 // text also blocks the save.
                 if (StringUtils.isEmpty(conditionDescEt.getText().toString())){
                     ToastUtils.showLong("请输入内容");
                     return;
                 }
                 // Example: opened with no extras, noteId is null here, so saveNote receives ""
                 // and the typed text.
                 if (noteId == null){
                     noteId = "";
                 }
                 content = conditionDescEt.getText().toString();
                 mViewModel.saveNote(noteId,content);
                break;

        }
    }
}
