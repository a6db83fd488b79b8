/*
 * Participant list shown as a pop-up fragment in the meeting screen. The view is built in code: a
 * top bar with back, a count title and search, then a list. All behaviour goes through a
 * UserPresenterImpl set from outside. The presenter is started in onCreateView and stopped in
 * onDestroy. It pushes users back through showUsers, search results through showSearchResult or
 * showSearchEmpty, and a tapped user's channels through showVideoChannels. Back posts a hide
 * request over EventBus for the meeting screen to handle.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.UserListAdapter;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.presenter.UserPresenterImpl;
import com.drabefen.fastmeetingcloud.util.DensityUtil;
import com.drabefen.fastmeetingcloud.util.ResUtils;
import com.drabefen.fastmeetingcloud.view.UserSearchDialog;
import com.drabefen.fastmeetingcloud.view.VideoChannelListDialog;
import com.drabefen.manager.model.user.BaseUser;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 参会人列表(会议界面弹出的 Fragment)：返回、在线人数、搜索、人员列表；点击人员显示其视频通道
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {

    private ImageView backImageView;

    private TextView titleTextView;

    private ImageView searchImageView;

    private ListView userListView;

    private UserListAdapter adapter;

    private UserSearchDialog searchDialog;

    /**
     * 需在 onCreateView 之前通过 setPresenter 设置
     */
    private UserPresenterImpl presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list and bar views are assigned only in loadLayout, so the steps below need it to
        // have run during this super call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The presenter starts (in initValues) after initViews creates the adapter, so users it
        // pushes straight away through showUsers are not dropped by the adapter null check.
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
        // A clickable root takes the touches itself, so they do not pass through to views
        // underneath the pop-up.
        root.setClickable(true);

        // Sizes are given in dp and converted to pixels. Each icon sits in a square cell of bar
        // height, so a 48dp cell with 12dp padding on every side leaves 24dp for the icon.
        int barHeight = DensityUtil.dip2px(getActivity(), 48);
        int padding = DensityUtil.dip2px(getActivity(), 12);
        LinearLayout topBar = new LinearLayout(getActivity());
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(ResUtils.getColor(R.color.toolbarBackgroundColor));
        backImageView = new ImageView(getActivity());
        backImageView.setImageResource(R.drawable.meeting_ic_back);
        backImageView.setPadding(padding, padding, padding, padding);
        titleTextView = new TextView(getActivity());
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setGravity(Gravity.CENTER);
        searchImageView = new ImageView(getActivity());
        searchImageView.setImageResource(R.drawable.meeting_ic_search);
        searchImageView.setPadding(padding, padding, padding, padding);
        topBar.addView(backImageView, new LinearLayout.LayoutParams(barHeight, barHeight));
        // Width 0 with weight 1 lets the title fill the space between the two icons.
        topBar.addView(titleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(searchImageView, new LinearLayout.LayoutParams(barHeight, barHeight));
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        userListView = new ListView(getActivity());
        // Height 0 with weight 1 makes the list fill everything below the bar.
        root.addView(userListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    protected void initViews(View view) {
        // Starts empty; showUsers later replaces the data with a copy of each list the presenter
        // sends.
        adapter = new UserListAdapter(getActivity(), new ArrayList<BaseUser>());
        userListView.setAdapter(adapter);
    }

    @Override
    protected void initValues() {
        presenter.start();
    }

    @Override
    protected void initListeners() {
        backImageView.setOnClickListener(this);
        searchImageView.setOnClickListener(this);
        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView has no header here, so the click position is the adapter index and
                // getItem can use it directly.
                presenter.onUserClick(adapter.getItem(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backImageView) {
            // 隐藏弹出的 Fragment
            EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_HIDE_POP_FRAGMENT));
        } else if (v == searchImageView) {
            showSearchDialog();
        }
    }

    @Override
    public void onDestroy() {
        presenter.onStop();
        // An open search dialog is closed here so its window does not outlive the fragment.
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
        }
        super.onDestroy();
    }

    public void setPresenter(UserPresenterImpl presenter) {
        this.presenter = presenter;
    }

    private void showSearchDialog() {
        // Each search tap builds a new dialog and stores it in the field, so search results go to
        // the latest dialog.
        searchDialog = new UserSearchDialog(getActivity());
        searchDialog.setSearchClickListener(new UserSearchDialog.ISearchClickListener() {
            @Override
            public void onSearchClick(String keyword) {
                presenter.onSearch(keyword);
            }
        });
        searchDialog.setSearchUserItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Matches come from the dialog's own list, so the user is read from the clicked
                // AdapterView rather than from this fragment's adapter.
                presenter.onUserClick((BaseUser) parent.getItemAtPosition(position));
            }
        });
        searchDialog.show();
    }

    /**
     * 刷新人员列表和在线人数
     */
    public void showUsers(List<BaseUser> users) {
        // The presenter may call this before onCreateView creates the adapter; such calls are
        // ignored.
        if (adapter == null) {
            return;
        }
        // For example, three users give the users title followed by "(3)".
        titleTextView.setText(getString(R.string.top_title_users) + "(" + users.size() + ")");
        // A shallow copy is handed over, so later changes to the presenter's list do not alter the
        // adapter's data.
        adapter.updateDataAndNotifyDataChanged(new ArrayList<>(users));
    }

    public void showSearchResult(ArrayList<BaseUser> users) {
        // Results are dropped if no search dialog has been opened yet.
        if (searchDialog != null) {
            searchDialog.refreshSearchUserList(users);
        }
    }

    public void showSearchEmpty() {
        if (searchDialog != null) {
            // The list is cleared before the toast so earlier matches are not left beside the
            // no-match message.
            searchDialog.refreshSearchUserList(new ArrayList<BaseUser>());
            searchDialog.showMatchEmptyToast();
        }
    }

    public void showVideoChannels(BaseUser user) {
        // Builds a new dialog for each tap; no reference to it is kept here.
        new VideoChannelListDialog(getActivity(), user).show();
    }
}
