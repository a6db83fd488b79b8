/*
 * Full-screen panel showing the meeting name and number, the online user count and the local
 * user's role. Name, number and role are read once in the constructor. The count is read again on
 * each show and kept current by a listener that is registered on show and removed on dismiss. The
 * back image is the only control, and it just dismisses.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.manager.util.LogUtil;

/**
 * 显示会议信息
 */
public class MeetingInfoDialog extends FullScreenWithStateBarDialog implements View.OnClickListener {

    private static final String TAG = "MeetingInfoDialog";

    ImageView backImageView;
    TextView meetingNameTextView;
    TextView meetingIdTextView;
    TextView onlineUserNumTextView;
    TextView myRoleTextView;
    TextView titleTextView;

    private UserNumberListener listener;

    public MeetingInfoDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_meeting_info);

        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        backImageView = findViewById(R.id.back_imageview);
        meetingNameTextView = findViewById(R.id.meeting_name_textview);
        meetingIdTextView = findViewById(R.id.meeting_id_textview);
        onlineUserNumTextView = findViewById(R.id.online_user_num_textview);
        myRoleTextView = findViewById(R.id.my_role_textview);
        titleTextView = findViewById(R.id.tv_title_textview);
        meetingNameTextView.setText(MeetingModel.getInstance().getMeetingName());
        // 显示会议号
        meetingIdTextView.setText(String.valueOf(MeetingModel.getInstance().getMeetingId()));
        titleTextView.setText(R.string.meeting_info);

        // This gives an initial count, but show() reads it again, so the value shown at open time
        // comes from there.
        setOnlineUserNumber(UserModel.getInstance().getOnlineUserNumber());

        initRoleTextView();
    }

    @Override
    protected void initValues() {
        listener = new UserNumberListener();
    }

    @Override
    protected void initListener() {
        backImageView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_imageview) {
            dismiss();
        }
    }

    @Override
    public void show() {
        setOnlineUserNumber(UserModel.getInstance().getOnlineUserNumber());

        // Registered before super.show(), and dismiss removes it before super.dismiss(), so
        // updates are only received around the visible period.
        UserModel.getInstance().addUserStateChangedListener(listener);
        super.show();
    }

    @Override
    public void dismiss() {
        LogUtil.i(TAG, "meeting info dialog dismiss");
        UserModel.getInstance().removeUserStateChangedListener(listener);
        super.dismiss();
    }

    private void initRoleTextView() {
        BaseUser temUser = UserModel.getInstance().getLocalUser();
        int roleTextId;
        // Listener is tested first, then attender; any user who is neither falls into the third
        // label.
        if (temUser.isListener()) {
            roleTextId = R.string.metting_roletype1;
        } else if (temUser.isAttender()) {
            roleTextId = R.string.metting_roletype2;
        } else {
            roleTextId = R.string.metting_roletype3;
        }
        myRoleTextView.setText(getContext().getString(roleTextId));
    }

    private void setOnlineUserNumber(int number) {
        onlineUserNumTextView.setText(String.valueOf(number));
    }

    /**
     * Only the user-number callback is overridden, so other UserModel state changes are ignored by
     * this dialog.
     */
    private class UserNumberListener extends UserModel.SimpleUserStateChangedListener {

        @Override
        public void onMeetingUserNumberChanged(int num) {
            setOnlineUserNumber(num);
        }
    }
}
