/*
 * Shows the settings screen: a video-receive preference row, about and feedback rows, and a logout
 * button, all routed through one click handler. The receive choice is an int 0, 1 or 2 that is
 * read from and written to XmlUtil. A dialog holding a radio group is built once in initView and
 * initData and reused each time it opens. Picking a radio button updates the field, the summary
 * text and the stored value, then closes the dialog. onResume redisplays the stored value, so the
 * label follows the saved setting each time the fragment resumes.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.AboutActivity;
import com.drabefen.fastmeetingcloud.activity.FeedbackActivity;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.wbtech.ums.UmsAgent;

public class SettingFragment extends Fragment implements View.OnClickListener{
    private RelativeLayout rlReceiveVideo;
    private RelativeLayout rlAbout;
    private TextView tvReceiveVideo;
    private Button btnExit;
    private RelativeLayout rlFeedback;

    private RadioButton rbReceiveNo;
    private RadioButton rbReceiveWifi;
    private RadioButton rbReceiveWifiAndData;
    private View receiveVideoTypeDialogView;
    private RadioGroup rgReceiveVideo;

    /**
     * Starts at 2 but is replaced in initData by the stored value; the radio listener maps 0 to no
     * video, 1 to wifi only and 2 to wifi and mobile data.
     */
    private int receiveVideoType = 2;
    private Dialog receiveVideoTypeDialog;

    public SettingFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_setting, null);
        // initView must run before initData, because initData wires listeners onto the views and
        // dialog content found there.
        initView(layout);
        initData();
        return layout;
    }


    private void initView(View view){
        rlReceiveVideo = view.findViewById(R.id.rl_receive_video);
        rlAbout = view.findViewById(R.id.rl_about);
        tvReceiveVideo = view.findViewById(R.id.tv_receive_video);
        rlFeedback = view.findViewById(R.id.rl_feedback);
        btnExit = view.findViewById(R.id.btn_exit_login);

        // The dialog body is inflated detached here and only becomes the Dialog's content in
        // initData.
        receiveVideoTypeDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_receive, null);
        rgReceiveVideo = receiveVideoTypeDialogView.findViewById(R.id.rg_receive_video);
        rbReceiveNo = receiveVideoTypeDialogView.findViewById(R.id.rb_receive_video_no);
        rbReceiveWifi = receiveVideoTypeDialogView.findViewById(R.id.rb_receive_video_wifi);
        rbReceiveWifiAndData = receiveVideoTypeDialogView.findViewById(R.id.rb_receive_video_wifi_and_data);

        // The feedback row is shown only when ServerManager.isCurFMServer() returns true.
        if (!ServerManager.getInstance().isCurFMServer()) {
            rlFeedback.setVisibility(View.GONE);
        }
    }

    private void initData(){
        rlReceiveVideo.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        receiveVideoTypeDialog = new Dialog(getActivity(), R.style.inputRoomPasswordDialog);
        receiveVideoTypeDialog.setContentView(receiveVideoTypeDialogView);

        // The listener is attached before setRadioButtonCheck below, so the initial check also
        // goes through it: the stored value is saved again, the summary label is set and dismiss
        // is called on the dialog that is not yet showing.
        rgReceiveVideo.setOnCheckedChangeListener(new ReceiveVideoChangeListener());

        // A stored value outside 0 to 2 leaves every radio button unchecked and the label unset
        // until onResume.
        receiveVideoType = XmlUtil.getReceiveVideo(getActivity());
        setRadioButtonCheck(receiveVideoType);
    }


    @Override
    public void onClick(View v) {
        // Each branch logs its UmsAgent event before acting.
        switch (v.getId()){
           case R.id.rl_receive_video:
                UmsAgent.onEvent(getActivity(), "setting_receive");
                showReceiveVideoTypeDialog();
                break;

           case R.id.rl_about:
               UmsAgent.onEvent(getActivity(), "setting_about");
               startAboutActivity();
               break;

           // The host is cast to RoomListActivity, so hosting this fragment in any other activity
           // throws ClassCastException on logout.
           case R.id.btn_exit_login:
               UmsAgent.onEvent(getActivity(), "setting_quit");
               ((RoomListActivity) getActivity()).showExitRoomListDialog();
               break;

            case R.id.rl_feedback:
                UmsAgent.onEvent(getActivity(), "setting_feedback");
                startFeedbackActivity();
                break;
        }
    }

    /**
     * Maps the checked radio id to 0, 1 or 2; an id matching none keeps the previous value but is
     * still saved and still closes the dialog.
     */
    private class ReceiveVideoChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == rbReceiveNo.getId()) {
                receiveVideoType = 0;
                UmsAgent.onEvent(getActivity(), "setting_receive_no");
            } else if (checkedId == rbReceiveWifi.getId()) {
                UmsAgent.onEvent(getActivity(), "setting_receive_wifi");
                receiveVideoType = 1;
            } else if (checkedId == rbReceiveWifiAndData.getId()) {
                UmsAgent.onEvent(getActivity(), "setting_receive_wifiandmobile");
                receiveVideoType = 2;
            }
            displayReceiveVideoType(receiveVideoType);
            //设置是否接受视频
            XmlUtil.setReceiveVideo(getActivity(), receiveVideoType);
            // Dismissing here lets a single tap both choose the option and close the dialog.
            receiveVideoTypeDialog.dismiss();
        }

    }

    /**
     * Any type other than 0, 1 or 2 leaves the current text unchanged.
     */
    private void displayReceiveVideoType(int type) {
        switch (type) {
            case 0:
                tvReceiveVideo.setText(getString(R.string.receive_video_no));
                break;
            case 1:
                tvReceiveVideo.setText(getString(R.string.receive_video_wifi));
                break;
            case 2:
                tvReceiveVideo.setText(getString(R.string.receive_video_wifi_and_data));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the persisted value rather than the receiveVideoType field, so the label reflects
        // what is saved.
        int type = XmlUtil.getReceiveVideo(getActivity());
        displayReceiveVideoType(type);
    }

    private void startAboutActivity(){
        Intent intent = new Intent(getActivity(), AboutActivity.class);
        getActivity().startActivity(intent);
        // The custom enter and exit animations must be set right after startActivity to apply to
        // this transition.
        getActivity().overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    private void startFeedbackActivity () {
        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    /**
     * Uses the same 0/1/2 mapping as the radio listener; the parameter shadows the field of the
     * same name.
     */
    private void setRadioButtonCheck(int receiveVideoType) {
        switch (receiveVideoType) {
            case 0:
                rbReceiveNo.setChecked(true);
                break;
            case 1:
                rbReceiveWifi.setChecked(true);
                break;
            case 2:
                rbReceiveWifiAndData.setChecked(true);
                break;
        }
    }

    /**
     * Acts as a toggle: a showing dialog is closed, otherwise the open is logged and the dialog
     * shown.
     */
    private void showReceiveVideoTypeDialog() {
        if (receiveVideoTypeDialog.isShowing()) {
            receiveVideoTypeDialog.dismiss();
        }else {
            UmsAgent.onEvent(getActivity(), "setting_receive_load");
            receiveVideoTypeDialog.show();
        }
    }

}
