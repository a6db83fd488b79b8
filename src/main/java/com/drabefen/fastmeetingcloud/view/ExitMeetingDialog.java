/*
 * Asks the user to confirm leaving the meeting on a two-button StandardDialog. The right button
 * closes the dialog and posts a quit-room BaseDto on the default EventBus. The left button only
 * closes it.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.view.View;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 退出会议确认框：确定后发出退出会议事件(213)
 */
public class ExitMeetingDialog extends StandardDialog {

    public ExitMeetingDialog(Activity activity) {
        super(activity, DialogLayout.MIDDLE_134_HEIGHT);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after super.initViews has looked up the text view and buttons, so these setters
        // have non-null targets.
        setMsgText(R.string.exit_meeting_tip);
        setOkButtonText(R.string.exit);
    }

    @Override
    protected void initListener() {
        super.initListener();
        setButtonClickListener(new IButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                dismiss();
            }

            @Override
            public void onRightButtonClick(View v) {
                // The dialog is dismissed before the event goes out, so any subscriber that is
                // delivered on this thread runs with the dialog already closed.
                dismiss();
                EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_QUIT_ROOM_NORMAL));
            }
        });
    }
}
