/*
 * Shows the no-network prompt and turns either button press into leaving the meeting room: both
 * click handlers post a MEETINGACTIVITY_QUIT_ROOM_NORMAL BaseDto on the default EventBus and
 * dismiss the dialog, and the left handler also opens the system Settings screen first.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络断开的dialog
 */

public class NetworkDisableDialog extends StandardDialog {



    public NetworkDisableDialog(Context context) {
        super(context, StandardDialog.DialogLayout.MIDDLE_134_HEIGHT);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setMsgText(R.string.nonet_title);
        setOkButtonText(R.string.exit);
        setCancelButtonText(R.string.nonet_check);
    }

    @Override
    protected void initListener() {
        super.initListener();
        setButtonClickListener(new IButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Started from the application context rather than an Activity, and Android
                // requires FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HstApplication.getContext().startActivity(intent);
                EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_QUIT_ROOM_NORMAL));
                NetworkDisableDialog.this.dismiss();
            }

            @Override
            public void onRightButtonClick(View v) {
                // Dismisses before posting the quit event, the reverse of the left handler's
                // order.
                NetworkDisableDialog.this.dismiss();
                EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_QUIT_ROOM_NORMAL));
            }
        });
    }
}
