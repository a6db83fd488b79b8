/*
 * A full-screen dialog for searching users by keyword. Tapping the search icon sends the typed
 * text to a listener that the caller registers, and the caller answers by passing results to
 * refreshSearchUserList or by calling showMatchEmptyToast. Showing the dialog raises the soft
 * keyboard 200 ms later, and dismissing it hides the keyboard first.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.UserListAdapter;
import com.drabefen.fastmeetingcloud.util.SystemUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.model.user.BaseUser;

import java.util.ArrayList;

public class UserSearchDialog extends FullScreenWithStateBarDialog implements View.OnClickListener {
    ImageView backImageView;
    EditText searchKeywordEditText;
    ImageView searchImageView;
    ListView userListView;
    private UserListAdapter searchedAdapter;

    private ISearchClickListener searchClickListener;

    /**
     * setContentView must run before initViews because findViewById needs the inflated layout.
     * initListener in turn relies on the view fields that initViews assigns.
     */
    public UserSearchDialog(Context context) {
        super(context, R.style.dialog_global_full_screen_color_accent_white_style);
        setContentView(R.layout.dialog_user_search);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        backImageView = findViewById(R.id.back_imageview);
        searchKeywordEditText = findViewById(R.id.search_keyword_edittext);
        searchImageView = findViewById(R.id.right_one_imageview);
        userListView = findViewById(R.id.attend_listview);

        // The adapter starts with an empty list, so the list has an adapter before any search.
        // Results later replace its data through refreshSearchUserList.
        searchedAdapter = new UserListAdapter(getContext(), new ArrayList<BaseUser>());
        userListView.setAdapter(searchedAdapter);
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void initListener() {
        searchImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // The back icon closes the dialog. The search icon hides the keyboard and then passes the
        // current text, which may be empty, to the listener. With no listener set, a search tap
        // only hides the keyboard.
        int id = view.getId();
        if (id == R.id.back_imageview) {
            dismiss();

        } else if (id == R.id.right_one_imageview) {
            SystemUtils.hideSoftInput(getContext(), searchImageView);
            if(searchClickListener != null) {
                searchClickListener.onSearchClick(searchKeywordEditText.getText().toString());
            }
        }
    }

    /**
     * Showing calls the base class first, then schedules the keyboard request instead of making it
     * here.
     */
    public void show() {
        super.show();
        delayShowSoftInputAfterShow();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden using the edit text while the dialog is still showing, before the
        // base dismiss runs.
        SystemUtils.hideSoftInput(getContext(), searchKeywordEditText);
        super.dismiss();
    }

    /**
     * Item clicks go straight to the list view. This can be called at any time after construction,
     * because userListView is set in the constructor.
     */
    public void setSearchUserItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        userListView.setOnItemClickListener(itemClickListener);
    }

    public void setSearchClickListener(ISearchClickListener searchClickListener) {
        this.searchClickListener = searchClickListener;
    }

    public void refreshSearchUserList(ArrayList<BaseUser> baseUserList) {
        searchedAdapter.updateDataAndNotifyDataChanged(baseUserList);
    }

    public void showMatchEmptyToast() {
        ToastUtils.shortToast(R.string.search_user_unfit);
    }

    /**
     * The Handler posts to the looper of the calling thread, so the keyboard request runs 200 ms
     * after show() returns.
     */
    private void delayShowSoftInputAfterShow() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemUtils.showSoftInput(getContext(), searchKeywordEditText);
            }
        }, 200);
    }

    public interface ISearchClickListener {
        void onSearchClick(String keyword);
    }

}
