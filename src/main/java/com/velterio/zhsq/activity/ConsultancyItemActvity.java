/*
 * Lets a user pick a department from a two-column grid and send it a written suggestion. onCreate
 * binds the views, sets up the grid adapter and then requests the department list. itemClick
 * records the tapped position in mPos, and mPos indexes into mDepartmentList, which initData
 * fills. The edit button checks that a department is chosen and that text is entered, then save
 * posts the proposal. On success, save disables the button and closes the screen two seconds
 * later.
 */
package com.velterio.zhsq.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velterio.zhsq.R;
import com.velterio.zhsq.adapter.InteractionItemAdapter;
import com.velterio.zhsq.constants.ServerAddress;
import com.velterio.zhsq.entity.Department;
import com.velterio.zhsq.entity.DepartmentResponse;
import com.velterio.zhsq.utils.HttpUtil;
import com.velterio.zhsq.utils.ResultCallback;
import com.velterio.zhsq.utils.SPUtil;
import com.velterio.zhsq.utils.SnackBarUtils;
import com.velterio.zhsq.utils.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:咨询建议Item页面
 */
public class ConsultancyItemActvity extends BaseActivity implements InteractionItemAdapter.onItemClickListener {
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.iv_edit)
    ImageView mTvEdit;
    @BindView(R.id.et_comment)
    EditText mEtComment;
    private InteractionItemAdapter mAdapter;
    private List<Department> mDepartmentList = new ArrayList<>();
    /**
     * -1 means no department has been chosen yet. onClick refuses to save while it is -1, and
     * itemClick overwrites it with the tapped adapter position.
     */
    private int mPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before initView, which dereferences mTvEdit and mRv right away.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_consultancy_item;
    }

    @OnClick({R.id.iv_back, R.id.iv_edit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_edit:
                // The keyboard is hidden first so that either validation message or the save
                // result is not covered by it.
                UiHelper.hideInputMethod(mEtComment);
                // The department check runs before the text check, so with neither filled in, only
                // the department message appears.
                if (mPos == -1) {
                    SnackBarUtils.showSnackBar(mRv, "请选择投诉部门", this);
                    return;
                }

                if (TextUtils.isEmpty(mEtComment.getText())) {
                    SnackBarUtils.showSnackBar(mRv, "请输入建议内容", this);
                    return;
                }

                save();

                break;
        }
    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("parentId", "");
        HttpUtil.post(this, ServerAddress.DEPARTMENTLIST, params, new ResultCallback<DepartmentResponse>() {
            @Override
            public void onDataReceived(DepartmentResponse data) {
                // The list is replaced only when the flag is set, and clear before addAll keeps a
                // repeated load from duplicating entries. On a false flag the grid keeps whatever
                // it showed before.
                if (data.isFlag()) {
                    mDepartmentList.clear();
                    mDepartmentList.addAll(data.getData());
                    mAdapter.setData(mDepartmentList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void save() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", SPUtil.getString("userId"));
        params.put("itemType", "1");
        // mPos must be a valid index into mDepartmentList here; it comes from the same adapter
        // that was given this list.
        params.put("departId", mDepartmentList.get(mPos).getId());
        params.put("content", mEtComment.getText().toString());
        HttpUtil.post(this, ServerAddress.SAVE_PROPOSAL, params, new ResultCallback<DepartmentResponse>() {
            @Override
            public void onDataReceived(DepartmentResponse data) {
                if (data.isFlag()) {
                    // Disabling the button stops a second submission while the delayed finish is
                    // pending.
                    mTvEdit.setClickable(false);
                    mTvEdit.setEnabled(false);
                    SnackBarUtils.showSnackBar(mRv, "保存成功", ConsultancyItemActvity.this);
                    // The 2000 ms delay leaves the success snackbar on screen before the activity
                    // closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                } else {
                    // On failure the button is re-enabled so the user can retry, and the server's
                    // message is shown.
                    mTvEdit.setClickable(true);
                    mTvEdit.setEnabled(true);
                    SnackBarUtils.showSnackBar(mRv, data.getMsg(), ConsultancyItemActvity.this);
                }
            }
        });
    }

    private void initView() {
        mTvEdit.setClickable(true);
        mTvEdit.setEnabled(true);
        // GridLayoutManager extends LinearLayoutManager; the span count of 2 lays departments out
        // two per row.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
        mAdapter = new InteractionItemAdapter(this);
        // The listener is registered before any data arrives, so every tap on a loaded item
        // reaches itemClick.
        mAdapter.setListener(this);
        mRv.setLayoutManager(linearLayoutManager);
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void itemClick(int position) {
        // notifyDataSetChanged redraws every item so that the selection change made by
        // clearSelection becomes visible.
        mAdapter.clearSelection(position);
        mAdapter.notifyDataSetChanged();
        mPos = position;
    }
}
