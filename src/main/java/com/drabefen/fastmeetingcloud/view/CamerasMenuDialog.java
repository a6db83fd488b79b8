/*
 * Menu anchored to the bottom of the screen for picking the front or back camera or turning local
 * video off. On show, it logs an analytics event, colours the two camera entries from the local
 * user's video state and camera facing, decides whether the close entry is visible, and registers
 * a listener. That listener re-checks the close entry whenever the main speaker changes, and
 * dismiss unregisters it. Any tap dismisses first, then switches camera or stops broadcasting
 * through CameraDeviceController.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;
import com.drabefen.manager.model.CameraDeviceController;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.user.BaseUser;
import com.wbtech.ums.UmsAgent;

public class CamerasMenuDialog extends BaseDialog
        implements View.OnClickListener {

    private Activity activity;
    private TextView frontTextView;
    private TextView backTextView;
    private TextView closeTextView;

    /**
     * Created once in initValues and reused for each show/dismiss pair, so the same instance that
     * was added to UserModel is the one removed.
     */
    private MainSpeakerListener listener;

    public CamerasMenuDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.main_pop_camera);

        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        frontTextView = findViewById(R.id.tv_front);
        backTextView = findViewById(R.id.tv_back);
        closeTextView = findViewById(R.id.tv_close);
        // The back entry is hidden on devices reporting a single camera. This is decided once at
        // construction and not checked again on show.
        int backVisible = CameraDeviceController.getInstance().hasMultipleCameras()
                ? View.VISIBLE : View.GONE;
        backTextView.setVisibility(backVisible);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initValues() {
        listener = new MainSpeakerListener();
    }

    @Override
    protected void initListener() {
        frontTextView.setOnClickListener(this);
        backTextView.setOnClickListener(this);
        closeTextView.setOnClickListener(this);
    }

    @Override
    public void show() {
        //统计事件
        UmsAgent.onEvent(activity, "cam_menu_load");
        dealCameraTextViewState();
        super.show();

        // Registered after super.show() and removed in dismiss, so main-speaker changes only
        // update the close entry while the menu is open.
        UserModel.getInstance().addUserStateChangedListener(listener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        UserModel.getInstance().removeUserStateChangedListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first also unregisters the main-speaker listener before the camera action
        // runs.
        this.dismiss();
        int id = v.getId();
        if (id == R.id.tv_front) {//前置摄像头
            dealFrontCamera();
        } else if (id == R.id.tv_back) {//后置摄像头
            dealBackCamera();
        } else if (id == R.id.tv_close) {//关闭摄像头
            dealCloseCamera();
        }
    }

    private void dealFrontCamera() {
         //统计事件
         UmsAgent.onEvent(activity, "cam_menu_fore");
         // Only the tapped entry is recoloured here; show() recomputes both colours from the
         // device state whenever this dialog is shown again.
         setTextColor(frontTextView, true);
         CameraDeviceController.getInstance().switchRearAndFrontCamera(true);
    }

    private void dealBackCamera() {
        //统计事件
        UmsAgent.onEvent(activity, "cam_menu_back");
        setTextColor(backTextView, true);
        CameraDeviceController.getInstance().switchRearAndFrontCamera(false);
    }

    private void dealCloseCamera() {
        //统计事件
        UmsAgent.onEvent(activity, "cam_menu_close");
        setTextColor(frontTextView, false);
        setTextColor(backTextView, false);
        CameraDeviceController.getInstance().broadcastLocalVideo(false);
    }

    private void dealCameraTextViewState() {
        setCloseViewVisible();
        // With video on, exactly one entry is highlighted according to isRearCamera; for example,
        // front camera active means front selected and back normal. With video off, neither entry
        // is highlighted.
        if (UserModel.getInstance().getLocalUser().isVideoDone()) {
            if (!CameraDeviceController.getInstance().isRearCamera()) {
                setTextColor(frontTextView, true);
                setTextColor(backTextView, false);
            } else {
                setTextColor(frontTextView, false);
                setTextColor(backTextView, true);
            }
        } else {
            setTextColor(frontTextView, false);
            setTextColor(backTextView, false);
        }
    }

    private void setCloseViewVisible() {

        int closeVisible = shouldShowCloseVideoView() ? View.VISIBLE : View.GONE;
        closeTextView.setVisibility(closeVisible);
    }

    /**
     * Example: an attender with video on sees the close entry only while the meeting has no main
     * speaker, and the listener hides it once one is set. A user with video off never sees it,
     * whatever their permission.
     */
    private boolean shouldShowCloseVideoView() {
        UserModel userModel = UserModel.getInstance();
        BaseUser user = userModel.getLocalUser();

        // 具有最高权限的用户，或会议中没有主讲人时的与会人员，且本地视频已开启
        return (user.checkHighestPermission()
                || (user.isAttender() && !userModel.haveMainSpeaker()))
                && user.isVideoDone();
    }

    private void setTextColor(TextView tv, boolean isSelect) {
        tv.setTextColor(isSelect ? activity.getResources().getColor(R.color.pop_tv_select_color) :
                activity.getResources().getColor(R.color.pop_tv_noraml_color));

    }


    private class MainSpeakerListener extends UserModel.SimpleUserStateChangedListener {

        @Override
        public void onUserMainSpeakerChanged(BaseUser user) {
            setCloseViewVisible();
        }
    }
}
