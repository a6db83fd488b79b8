/*
 * Warning dialog offering to continue or to leave the meeting. Continue only dismisses. Exit
 * dismisses and posts a quit-room BaseDto on the default EventBus for another component to handle.
 * The no-tip checkbox has no handler of its own: the owner attaches one through
 * setNoTipCheckBoxChangedListener after construction, once initViews has found the box.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;

import org.greenrobot.eventbus.EventBus;

public class MobileNetDialog extends BaseDialog
        implements View.OnClickListener {
    //勾选不再提示
    CheckBox noTipCheckBox;
    //继续
    TextView continueTextView;
    //退出
    TextView exitTextView;

    public MobileNetDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_mobile_net);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        noTipCheckBox = findViewById(R.id.no_tip_radiobutton);
        continueTextView = findViewById(R.id.continue_textview);
        exitTextView = findViewById(R.id.exit_textview);
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void initListener() {
        continueTextView.setOnClickListener(this);
        exitTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.continue_textview) {
            dismiss();
        } else if (id == R.id.exit_textview) {
            dismiss();
            EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_QUIT_ROOM_NORMAL));
        }
    }

    public void setNoTipCheckBoxChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        // A CheckBox holds one change listener at a time, so this replaces any earlier one.
        noTipCheckBox.setOnCheckedChangeListener(listener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only logs; nothing else is released or reset on detach.
        Log.i("MobileNetDialog", "DetachedFromWindow called ");
    }
}
