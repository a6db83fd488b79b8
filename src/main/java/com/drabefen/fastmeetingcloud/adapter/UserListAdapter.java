/*
 * Builds user list rows by delegating to UserItemViewHolder, having registered itself with
 * CustomAdapter as the layout callback. A new row gets a holder built for its user, with the
 * holder stored in the view's tag. A recycled row reuses that holder and rebinds it to the user at
 * the current position through setUserAndView.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drabefen.fastmeetingcloud.view.UserItemViewHolder;
import com.drabefen.manager.adapter.CustomAdapter;
import com.drabefen.manager.model.user.BaseUser;

import java.util.List;

/**
 * 用户列表的Adapter
 */
public class UserListAdapter extends CustomAdapter<BaseUser> implements CustomAdapter.LayoutView {

    private Context mContext;

    public UserListAdapter(Context context, List<BaseUser> baseUsers) {
        super(baseUsers);
        this.mContext = context;
        setLayoutView(this);
    }

    @Override
    public <T> View setView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            UserItemViewHolder userItemViewHolder = new UserItemViewHolder(mContext, mObjects.get(position), parent);
            convertView = userItemViewHolder.getRootView();
            convertView.setTag(userItemViewHolder);
        } else {
            UserItemViewHolder userItemViewHolder = (UserItemViewHolder) convertView.getTag();
            userItemViewHolder.setUserAndView(mObjects.get(position));
        }
        return convertView;
    }
}
