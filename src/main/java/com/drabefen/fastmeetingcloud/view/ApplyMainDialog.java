/*
 * Confirmation dialog for applying to be the main speaker, or for giving up a pending application.
 * Just before it appears, show() checks whether the local user is already waiting and, if so,
 * switches the message and the red right button to the give-up wording. The right button dismisses
 * the dialog and then runs applyMainSpeaker.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.view.View;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.user.BaseUser;

public class ApplyMainDialog extends StandardDialog implements StandardDialog.IButtonClickListener {

    public ApplyMainDialog(Context context) {
        super(context, DialogLayout.MIDDLE_134_HEIGHT);
    }

    @Override
    public void onLeftButtonClick(View v) {
        dismiss();
    }

    @Override
    public void onRightButtonClick(View v) {
        dismiss();
        applyMainSpeaker();
    }

    @Override
    protected void initViews() {
        super.initViews();
        msgTextView.setText(getContext().getString(R.string.applyMainSpeaker));
    }

    @Override
    protected void initListener() {
        super.initListener();
        setButtonClickListener(this);
    }

    @Override
    public void show() {
        // Runs before super.show(), so the waiting-state wording replaces whatever message was set
        // earlier, including one set by the caller.
        changeViewOfWaitMainSpeaker();
        super.show();
    }

    private void changeViewOfWaitMainSpeaker() {
        if (UserModel.getInstance().getLocalUser().isMainSpeakerWait()) {
            msgTextView.setText(context.getString(R.string.giveUpSpeakerTip));
            rightButton.setText(context.getString(R.string.giveUpApply));
            rightButton.setTextColor(context.getResources().getColor(R.color.textColorRedLight));
        }
    }

    public void applyMainSpeaker() {
        BaseUser localUser = UserModel.getInstance().getLocalUser();
        // Listeners only get a toast. Every other role reaches requestOrGiveUpLocalMainSpeaker,
        // which is the same call whether the dialog showed the apply or the give-up wording.
        if (localUser.isListener()) {
            ToastUtils.shortToast(R.string.listnerNotSpeaker);
            return;
        }

        UserModel.getInstance().requestOrGiveUpLocalMainSpeaker();
    }
}
