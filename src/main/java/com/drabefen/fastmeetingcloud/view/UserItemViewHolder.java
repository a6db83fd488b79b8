/*
 * Builds one list row in code: a nickname that fills the width and a role label at the right end.
 * The row is filled from a BaseUser and can be reused by calling setUserAndView with another user.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.manager.model.user.BaseUser;

/**
 * 参会人列表的一行：昵称和角色
 */
public class UserItemViewHolder {

    private Context context;

    private LinearLayout rootView;

    private TextView nickNameTextView;

    private TextView roleTextView;

    public UserItemViewHolder(Context context, BaseUser user, ViewGroup parent) {
        this.context = context;
        // Converts 12 dp to pixels for this screen; at a density of 2.0 that gives 24 px of
        // padding on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.setPadding(padding, padding, padding, padding);
        nickNameTextView = new TextView(context);
        roleTextView = new TextView(context);
        rootView.addView(nickNameTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        rootView.addView(roleTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The parent argument is never used, so the row is not attached here; callers add
        // getRootView to a container themselves.
        setUserAndView(user);
    }

    public View getRootView() {
        return rootView;
    }

    public void setUserAndView(BaseUser user) {
        nickNameTextView.setText(user.getNickName());
        int roleTextId;
        // The checks run chair first, then attender, so a user reporting both gets the chair
        // label, and anyone matching neither gets roletype1.
        if (user.isChair()) {
            roleTextId = R.string.metting_roletype3;
        } else if (user.isAttender()) {
            roleTextId = R.string.metting_roletype2;
        } else {
            roleTextId = R.string.metting_roletype1;
        }
        roleTextView.setText(context.getString(roleTextId));
    }
}
