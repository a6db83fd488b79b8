/*
 * A BaseDialog whose whole content is one padded white TextView showing the nickname of the user
 * behind a VideoInfo; tapping the text dismisses the dialog. The view is built in the constructor
 * before the three init hooks run, so initValues and initListener find it ready.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.base.BaseDialog;
import com.drabefen.manager.model.VideoInfo;
import com.drabefen.manager.model.user.BaseUser;

/**
 * 点击视频画面弹出的用户菜单：显示该画面的用户昵称，点击关闭
 */
public class UserMenuDialog extends BaseDialog {

    private VideoInfo videoInfo;

    private TextView nickNameTextView;

    public UserMenuDialog(Context context, VideoInfo videoInfo) {
        super(context);
        this.videoInfo = videoInfo;
        nickNameTextView = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        nickNameTextView.setPadding(padding, padding, padding, padding);
        // ARGB with full alpha, which is opaque white.
        nickNameTextView.setBackgroundColor(0xffffffff);
        setContentView(nickNameTextView);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initValues() {
        // Null-safe at both levels: a missing VideoInfo or a missing video user shows empty text
        // instead of throwing.
        BaseUser user = videoInfo == null ? null : videoInfo.getVideoUser();
        nickNameTextView.setText(user == null ? "" : user.getNickName());
    }

    @Override
    protected void initListener() {
        nickNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
