/*
 * Presents connection-related dialogs and toasts for a ConnectStateContract presenter: mobile-data
 * warning, network loss, session reconnecting and reconnected, room closed, and kicked. Each
 * dialog is created fresh by its getter and stored in a field, with this object as its dismiss
 * listener, so onDismiss clears the matching field. The show methods that check for a visible
 * dialog rely on those fields. The room-closed and kicked dialogs post a quit-room event from
 * their button or the back key. The host forwards onResume and onDestroy to the presenter, which
 * must be set through setPresenter first.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.contract.ConnectStateContract;
import com.drabefen.fastmeetingcloud.model.DialogFactory;
import com.drabefen.fastmeetingcloud.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 链路层相关提示的视图层
 */
public class ConnectStateView implements
        ConnectStateContract.IConnectStateView,
        DialogInterface.OnDismissListener {

    private Activity activity;
    /**
     * Set by setPresenter. onResume, onDestroy and the mobile-net checkbox callback all use it
     * without a null check.
     */
    private ConnectStateContract.IConnectStatePresenter presenter;

    private MobileNetDialog mobileNetDialog;
    private NetworkDisableDialog netDisableDialog;
    private SingleButtonDialog reconnectingDialog;
    private SingleButtonDialog meetingDisableDialog;


    public ConnectStateView(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showMobileNetTips() {
        if (!mobileNetDialogShowing()) {
            getMobileNetDialog().show();
        }
    }

    @Override
    public void hideMobileNetTips() {
        if (mobileNetDialogShowing()) {
            mobileNetDialog.dismiss();
        }
    }

    @Override
    public void showNetworkDisable() {
        // A lost network replaces the reconnecting dialog. No showing check is made here, so each
        // call builds and shows a new network dialog.
        dismissReconnectingDialog();
        getNetDisableDialog().show();
    }

    @Override
    public void showSessionReconnecting() {
        // The field is null after the dialog has been dismissed (see onDismiss), so this test
        // covers both the never-created case and the hidden case.
        if (reconnectingDialog == null || !reconnectingDialog.isShowing()) {
            getReconnectingDialog().show();
        }
    }

    @Override
    public void showSessionReconnectedToast() {
        dismissReconnectingDialog();
        ToastUtils.shortToast(R.string.sessionReconnected);
    }

    @Override
    public void showRoomClosed() {
        getMeetingDisableDialog(R.string.closeRoom).show();
    }

    @Override
    public void showKicked() {
        getMeetingDisableDialog(R.string.kickRoom).show();
    }

    @Override
    public void setPresenter(ConnectStateContract.IConnectStatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Matching is by identity, so only the dismissed dialog is forgotten. If a newer dialog
        // already replaced the field, an older one being dismissed leaves the field alone.
        if (dialog == mobileNetDialog) {
            mobileNetDialog = null;
        } else if (dialog == meetingDisableDialog) {
            meetingDisableDialog = null;
        } else if (dialog == netDisableDialog) {
            netDisableDialog = null;
        } else if (dialog == reconnectingDialog) {
            reconnectingDialog = null;
        }
    }


    public void onResume() {
        presenter.start();
    }

    public void onDestroy() {
        presenter.onDestroy();
    }


    private MobileNetDialog getMobileNetDialog() {
        mobileNetDialog = new MobileNetDialog(activity);
        mobileNetDialog.setOnDismissListener(this);
        mobileNetDialog.setNoTipCheckBoxChangedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle of the no-tip checkbox is passed straight to the presenter as the
                // show flag.
                presenter.setMobileNetTipsShowFlag(isChecked);
            }
        });
        return mobileNetDialog;
    }

    private boolean mobileNetDialogShowing() {
        return mobileNetDialog != null && mobileNetDialog.isShowing();
    }


    private NetworkDisableDialog getNetDisableDialog() {
        netDisableDialog = new NetworkDisableDialog(activity);
        netDisableDialog.setOnDismissListener(this);
        netDisableDialog.setCanceledOnTouchOutside(false);
        return netDisableDialog;
    }


    private SingleButtonDialog getReconnectingDialog() {
        reconnectingDialog = createDialogWithDismissListener(R.string.sessionReconnecting);
        return reconnectingDialog;
    }


    private void dismissReconnectingDialog() {
        if (reconnectingDialog != null && reconnectingDialog.isShowing()) {
            reconnectingDialog.dismiss();
        }
    }


    private SingleButtonDialog getMeetingDisableDialog(int messageId) {
        meetingDisableDialog = createMeetingDisableDialog(messageId);
        return meetingDisableDialog;
    }


    /**
     * 创建未绑定点击事件的dialog
     * 调用方将绑定相关的事件
     *
     * @param messageId 提示信息资源id
     * @return SingleButtonDialog
     */
    private SingleButtonDialog createDialogWithDismissListener(int messageId) {
        SingleButtonDialog dialog = DialogFactory.createMiddleSingleButtonDialog(activity, messageId);
        dialog.setOnDismissListener(this);
        return dialog;
    }


    /**
     * 创建会议被禁用相关的提示dialog
     * 包括会议被关闭和会议者被踢出
     *
     * @param messageId 提示信息资源id
     * @return SingleButtonDialog
     */
    private SingleButtonDialog createMeetingDisableDialog(int messageId) {
        final SingleButtonDialog dialog = createDialogWithDismissListener(messageId);

        // The right button and the back key both go through dismiss-and-quit, and outside touches
        // are disabled below.
        dialog.setButtonClickListener(new StandardDialog.SimpleButtonClickListener() {
            @Override
            public void onRightButtonClick(View v) {
                dismissDialogWithQuitRoom(dialog);
            }
        });

        //按返回键之后，退出会议
        dialog.setOnBackClickListener(new StandardDialog.OnBackClickListener() {
            @Override
            public void OnBackClick(DialogInterface dialogInterface) {
                dismissDialogWithQuitRoom(dialog);
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 移除该提示的dialog，并退出会议
     *
     * @param dialog 要关闭的提示dialog
     */
    private void dismissDialogWithQuitRoom(SingleButtonDialog dialog) {
        dialog.dismiss();
        // The quit request goes out as a BaseDto on the default EventBus; this view does not leave
        // the room itself.
        EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_QUIT_ROOM_NORMAL));
    }
}
