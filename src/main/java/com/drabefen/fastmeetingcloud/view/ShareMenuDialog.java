/*
 * Bottom sheet of four share actions, blank whiteboard, document, gallery picture and camera
 * photo, each turned into a whiteboard call or an EventBus BaseDto for the meeting activity, with
 * UmsAgent analytics events. Clicks first dismiss the dialog and are all refused when
 * WhiteBoardManager reports full; the picture and camera actions also check storage and memory
 * before acting.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;
import com.drabefen.fastmeetingcloud.util.MemoryUtils;
import com.drabefen.fastmeetingcloud.util.SDUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.meeting.share.WhiteBoardManager;
import com.drabefen.manager.meeting.share.WhiteBoardModel;
import com.wbtech.ums.UmsAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 
 * 分享菜单弹框
 *
 */
public class ShareMenuDialog extends BaseDialog implements View.OnClickListener {
    private Button btnNewWhiteBoard;
    private Button btnDoc;
    private Button btnPhoto;
    private Button btnPicture;

    public ShareMenuDialog(Activity activity) {
        super(activity);
        // Content is set in the constructor so the lookups in initViews, run from onCreate, find
        // the buttons.
        setContentView(R.layout.popup_share_menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        btnNewWhiteBoard = findViewById(R.id.btn_null_white_board);
        btnDoc = findViewById(R.id.btn_doc);
        btnPicture = findViewById(R.id.btn_picture);
        btnPhoto = findViewById(R.id.btn_photo);

        // Anchors the window to the bottom edge at full width, with height from its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void initListener() {
        btnNewWhiteBoard.setOnClickListener(this);
        btnDoc.setOnClickListener(this);
        btnPicture.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Logged after super.show(), once per showing.
        UmsAgent.onEvent(getContext(), "share_menu_load");
    }

    @Override
    public void onClick(View v) {
        // Dismissed before any check, so a refused action still closes the menu.
        dismiss();
        // Applies to every button: when the whiteboard limit is reached, the user is switched to
        // the whiteboard screen and told so, and nothing else runs.
        if (WhiteBoardManager.isFull()) {
            EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_TURN_TO_WHITE_BOARD_FRAGMENT));
            ToastUtils.shortToast(R.string.white_board_number_tips);
            return;
        }

        int id = v.getId();

        // Analytics events below are sent only after an action's checks pass, so refused taps are
        // not counted.
        if (id == R.id.btn_null_white_board) {
            //UMS统计：
            UmsAgent.onEvent(getContext(), "share_menu_whiteboard");
            //新建空白白板：
            WhiteBoardModel.getInstance().openWb();
        } else if (id == R.id.btn_doc) {
            //UMS统计：
            UmsAgent.onEvent(getContext(), "share_menu_doc");
            //发送文档
            EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_TURN_TO_FILE_LIST_FRAGMENT));
        } else if (id == R.id.btn_picture) {
            // 判断是否内存不足
            if (MemoryUtils.isLowMemory(getContext())) {
                // Low memory blocks the gallery with a toast and no event.
                ToastUtils.shortToast(getContext(),
                        getContext().getString(R.string.is_low_memory_can_not_start_album));
                return;
            }
            //UMS统计：
            UmsAgent.onEvent(getContext(), "share_menu_pic");
            //发送图片
            EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_SHARE_LOCAL_PHOTO));
        } else if (id == R.id.btn_photo) {
            // 判断是否存在sd卡
            if (!SDUtils.isExistSD()) {
                // Camera needs an SD card first, then enough memory; either failure toasts and
                // stops.
                ToastUtils.shortToast(getContext(), R.string.no_sd_card);
                return;
            }

            // 判断是否内存不足
            if (MemoryUtils.isLowMemory(getContext())) {
                ToastUtils.shortToast(getContext(),
                        getContext().getString(R.string.is_low_memory_can_not_start_camera));
                return;
            }

            //UMS统计：
            UmsAgent.onEvent(getContext(), "share_menu_takephoto");
            //发送拍照
            EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_TAKE_PHOTO));
        }
    }
}
