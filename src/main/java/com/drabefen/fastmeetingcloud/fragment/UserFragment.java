package com.drabefen.fastmeetingcloud.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.adapter.UserListAdapter;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.presenter.UserPresenterImpl;
import com.drabefen.manager.model.user.BaseUser;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 参会人列表(会议界面弹出的 Fragment)：返回、在线人数、人员列表
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {

    private TextView backTextView;

    private TextView titleTextView;

    private ListView userListView;

    private UserListAdapter adapter;

    /**
     * 需在 onCreateView 之前通过 setPresenter 设置
     */
    private UserPresenterImpl presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        initValues();
        initListeners();
        return view;
    }

    @Override
    protected View loadLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);

        LinearLayout topBar = new LinearLayout(getActivity());
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        backTextView = new TextView(getActivity());
        backTextView.setText("<");
        backTextView.setPadding(24, 24, 24, 24);
        titleTextView = new TextView(getActivity());
        titleTextView.setPadding(24, 24, 24, 24);
        topBar.addView(backTextView);
        topBar.addView(titleTextView);
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        userListView = new ListView(getActivity());
        root.addView(userListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    protected void initViews(View view) {
        adapter = new UserListAdapter(getActivity(), new ArrayList<BaseUser>());
        userListView.setAdapter(adapter);
    }

    @Override
    protected void initValues() {
        presenter.start();
    }

    @Override
    protected void initListeners() {
        backTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backTextView) {
            // 隐藏弹出的 Fragment
            EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_HIDE_POP_FRAGMENT));
        }
    }

    @Override
    public void onDestroy() {
        presenter.onStop();
        super.onDestroy();
    }

    public void setPresenter(UserPresenterImpl presenter) {
        this.presenter = presenter;
    }

    /**
     * 刷新人员列表和在线人数
     */
    public void showUsers(List<BaseUser> users) {
        if (adapter == null) {
            return;
        }
        titleTextView.setText("(" + users.size() + ")");
        adapter.updateDataAndNotifyDataChanged(new ArrayList<>(users));
    }
}
