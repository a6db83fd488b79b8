/*
 * Floating, draggable tool ball for the meeting share screen: one button, ibShow, expands into a
 * row of tools, llTools, and collapses back. Each tool click logs a UmsAgent event, collapses the
 * menu and checks the local user's role and the whiteboard count. It then shows a toast, opens
 * ApplyMainDialog, calls WhiteBoardModel.openWb, or posts a BaseDto on the default EventBus for
 * the meeting activity to act on. Dragging moves the ball with layout(), clamped to the parent and
 * to topRange, and the release stores the top edge as a margin. parentLayout is captured in
 * onMeasure and read by the drag code, and hosts feed in state through setTopRange,
 * setInShareScreen and the set*BtnEnable methods.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.MemoryUtils;
import com.drabefen.fastmeetingcloud.util.SDUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.meeting.share.WhiteBoardManager;
import com.drabefen.manager.meeting.share.WhiteBoardModel;
import com.drabefen.manager.model.UserModel;
import com.wbtech.ums.UmsAgent;

import org.greenrobot.eventbus.EventBus;

public class WhiteBoardToolBall extends RelativeLayout implements
        View.OnClickListener {

    private ImageButton ibShow;
    private ImageButton ibHide;
    private ImageButton ibMark;
    private ImageButton ibNew;
    private ImageButton ibDoc;
    private ImageButton ibPicture;
    private ImageButton ibCamera;
    private ImageButton ibSwitch;
    /**
     * Row of tool buttons; every zoomBall call leaves exactly one of it and ibShow visible.
     */
    private LinearLayout llTools;
    /**
     * Parent cached in onMeasure, or on demand in setVerticalCenter; the drag clamps read its
     * width and height.
     */
    private ViewGroup parentLayout;

    /**
     * Shared instance from WhiteBoardModel.getInstance(), used only by openNewWhiteBoard.
     */
    private WhiteBoardModel whiteBoardModel;

    private Context mContext;
    /**
     * Smallest top edge, in pixels, the ball may take while dragged or when released; 0 until
     * setTopRange is called.
     */
    private int topRange = 0;
    /**
     * Set by the host through setInShareScreen; startMark stops with a toast while it is false.
     */
    private boolean isInShareScreen = false;
    public WhiteBoardToolBall(Context context) {
        this(context, null);
    }

    public WhiteBoardToolBall(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // initView must run first because initData attaches listeners to the buttons it looks up.
        initView();
        initData();
    }

    private void initView() {
        // With attachToRoot true the inflated children are added to this layout and the returned
        // view is this layout, so the lookups below search those children.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.ball_tools, this, true);
        ibShow = view.findViewById(R.id.ib_show);
        ibHide = view.findViewById(R.id.ib_hide);
        ibMark = view.findViewById(R.id.ib_mark);
        ibNew = view.findViewById(R.id.ib_new);
        ibDoc = view.findViewById(R.id.ib_doc);
        ibPicture = view.findViewById(R.id.ib_picture);
        ibCamera = view.findViewById(R.id.ib_camera);
        ibSwitch = view.findViewById(R.id.ib_switch);
        llTools = view.findViewById(R.id.ll_tools);
    }

    private void initData() {
        ibShow.setOnClickListener(this);
        ibHide.setOnClickListener(this);
        ibMark.setOnClickListener(this);
        ibNew.setOnClickListener(this);
        ibDoc.setOnClickListener(this);
        ibPicture.setOnClickListener(this);
        ibCamera.setOnClickListener(this);
        ibSwitch.setOnClickListener(this);
        // ibShow gets both a click and a touch listener; the touch listener returns false except
        // on a long release, so a short tap still reaches onClick and expands the menu.
        ibShow.setOnTouchListener(touchListener);
        whiteBoardModel = WhiteBoardModel.getInstance();

    }

    @Override
    public void onClick(View v) {
        // Show and hide only toggle visibility; every other branch logs a UmsAgent event for its
        // tool, and the helper it calls collapses the menu before its own checks.
        if (v.getId() == R.id.ib_show) {
            zoomBall(true);

        } else if (v.getId() == R.id.ib_hide) {
            zoomBall(false);

        } else if (v.getId() == R.id.ib_mark) {
            UmsAgent.onEvent(mContext, "share_tool_mark");
            startMark();

        } else if (v.getId() == R.id.ib_new) {
            UmsAgent.onEvent(mContext, "share_tool_whiteboard");
            openNewWhiteBoard();

        } else if (v.getId() == R.id.ib_doc) {
            UmsAgent.onEvent(mContext, "share_tool_doc");
            showFileList();

        } else if (v.getId() == R.id.ib_picture) {
            UmsAgent.onEvent(mContext, "share_tool_pic");
            sharePicture();

        } else if (v.getId() == R.id.ib_camera) {
            UmsAgent.onEvent(mContext, "share_tool_takephoto");
            takePhoto();

        } else if (v.getId() == R.id.ib_switch) {
            UmsAgent.onEvent(mContext, "share_tool_switch");
            showWhiteBoardList();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs on every measure pass, so the cached parent is refreshed each time before drags
        // read it.
        parentLayout = (ViewGroup) getParent();
    }

    /**
     * Last raw touch position, in pixels.
     */
    private int downX;
    private int downY;
    /**
     * Time of ACTION_DOWN in milliseconds, compared on ACTION_UP to tell a tap from a drag.
     */
    private long downTime;
    /**
     * Drags the ball inside its parent; a long press on release is consumed
     * so that it does not expand the shortcut menu.
     */
    private OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean isMoved = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    // down position
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // move offset
                    int moveX = (int) (event.getRawX() - downX);
                    int moveY = (int) (event.getRawY() - downY);

                    int left = WhiteBoardToolBall.this.getLeft() + moveX;
                    int right = WhiteBoardToolBall.this.getRight() + moveX;
                    int top = WhiteBoardToolBall.this.getTop() + moveY;
                    int bottom = WhiteBoardToolBall.this.getBottom() + moveY;

                    LogUtil.i(TAG, "onTouch left=" + WhiteBoardToolBall.this.getLeft()
                            + " top=" + WhiteBoardToolBall.this.getTop() + " right=" + WhiteBoardToolBall.this.getRight()
                            + " bottom=" + WhiteBoardToolBall.this.getBottom());

                    // keep the ball inside the parent and below the top range
                    if (left < 0) {
                        left = 0;
                        right = getWidth();
                    }

                    if (top < topRange) {
                        top = topRange;
                        bottom = top + getHeight();
                    }

                    if (right > parentLayout.getWidth()) {
                        right = parentLayout.getWidth();
                        left = right - getWidth();
                    }

                    if (bottom > parentLayout.getHeight()) {
                        bottom = parentLayout.getHeight();
                        top = bottom - getHeight();
                    }

                    // moved
                    WhiteBoardToolBall.this.layout(left, top, right, bottom);
                    invalidate();
                    // down position
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    break;

                case MotionEvent.ACTION_UP:

                    // The cast requires the parent to give this view RelativeLayout.LayoutParams,
                    // as a RelativeLayout parent does.
                    RelativeLayout.LayoutParams params = (LayoutParams) WhiteBoardToolBall.this.getLayoutParams();
                    // top position
                    int upTop = getTop();
                    if (upTop < topRange) {
                          upTop = topRange;
                    }
                    // Only the top is kept from the drag; the left margin is fixed at 16, so after
                    // the next layout pass the horizontal position comes from that margin rather
                    // than from where the ball was dropped.
                    params.setMargins(16, upTop, 0, 0);
                    WhiteBoardToolBall.this.setLayoutParams(params);
                    // let the ball don't zoom shortcut menu when move ball.
                    if (System.currentTimeMillis() - downTime > 200) {
                        isMoved = true;
                    }

                    if (isMoved) {
                        ibShow.setPressed(false);
                        return true;
                    }

            }
            // Returning false lets the ImageButton run its own touch handling as well, which gives
            // pressed feedback and fires the click.
            return false;
        }

    };

    /**
     * switching button body or shortcut menu.
     *
     * @param isExten
     *            Whether it is extended.
     */
    private void zoomBall(boolean isExten) {
        // True hides the single button and shows the tool row; false does the reverse.
        if (isExten) {
            ibShow.setVisibility(View.GONE);
            llTools.setVisibility(View.VISIBLE);
        } else {
            ibShow.setVisibility(View.VISIBLE);
            llTools.setVisibility(View.GONE);
        }
    }


    /**
     * Checks run in order and the first failure stops: listeners get a no-permission toast, the
     * share-screen flag must be set, a user with neither the whiteboard-mark flag nor the
     * main-speaker flag gets ApplyMainDialog, and at least one whiteboard must exist before the
     * mark event is posted.
     */
    private void startMark() {
        zoomBall(false);

        if (UserModel.getInstance().getLocalUser().isListener()) {
            ToastUtils.shortToast(mContext, R.string.listener_no_permissions);
            return;
        }

        if (!isInShareScreen) {
            ToastUtils.shortToast(mContext, R.string.can_not_mark_while_share_screem);
            return;
        }

        if (!UserModel.getInstance().getLocalUser().isWBMarkDone() && !isMainSpeaker()) {
            showMainSpeakerDialog();
            return;
        }

        if (WhiteBoardManager.isEmpty()) {
            ToastUtils.shortToast(mContext, R.string.no_white_board_mark);
            return;
        }

        EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_TURN_TO_MARK_WHITE_BOARD_FRAGMENT));
    }

    /**
     * Shares its gate with showFileList, sharePicture and takePhoto: not a listener, main speaker,
     * and WhiteBoardManager not full. Unlike them it opens the board directly through
     * whiteBoardModel instead of posting an event.
     */
    private void openNewWhiteBoard() {
        zoomBall(false);
        if (UserModel.getInstance().getLocalUser().isListener()) {
            ToastUtils.shortToast(mContext, R.string.listener_no_permissions);
            return;
        }

        if (!isMainSpeaker()) {
            showMainSpeakerDialog();
            return;
        }
        if (WhiteBoardManager.isFull()) {
            ToastUtils.shortToast(mContext, R.string.whiteBoardNum);
            return;
        }
        whiteBoardModel.openWb();
    }

    private final String TAG = "ToolsBall";
    /**
     * Reads the local user's main-speaker flag from UserModel on each call; nothing is cached
     * here.
     */
    private boolean isMainSpeaker() {
        if (UserModel.getInstance().getLocalUser().isMainSpeakerDone()) {
            return true;
        } else {
            return false;
        }
    }

    private void showFileList() {
        zoomBall(false);
        if (UserModel.getInstance().getLocalUser().isListener()) {
            ToastUtils.shortToast(mContext, R.string.listener_no_permissions);
            return;
        }

        if (!isMainSpeaker()) {
            showMainSpeakerDialog();
            return;
        }
        if (WhiteBoardManager.isFull()) {
            ToastUtils.shortToast(mContext, R.string.whiteBoardNum);
            return;
        }

        // The file list itself is left to whichever EventBus subscriber handles this BaseDto.
        EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_TURN_TO_FILE_LIST_FRAGMENT));
    }

    private void sharePicture() {
        zoomBall(false);
        if (UserModel.getInstance().getLocalUser().isListener()) {
            ToastUtils.shortToast(mContext, R.string.listener_no_permissions);
            return;
        }

        if (!isMainSpeaker()) {
            showMainSpeakerDialog();
            return;
        }
        if (WhiteBoardManager.isFull()) {
            ToastUtils.shortToast(mContext, R.string.whiteBoardNum);
            return;
        }

        // Low memory is checked only after the role and count gate, so a listener sees the
        // permission toast first.
        if (MemoryUtils.isLowMemory(mContext)) {
            ToastUtils.shortToast(mContext,
                    mContext.getString(R.string.is_low_memory_can_not_start_album));
            return;
        }

        EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_SHARE_LOCAL_PHOTO));
    }

    private void takePhoto() {
        zoomBall(false);
        if (UserModel.getInstance().getLocalUser().isListener()) {
            ToastUtils.shortToast(mContext, R.string.listener_no_permissions);
            return;
        }

        if (!isMainSpeaker()) {
            showMainSpeakerDialog();
            return;
        }
        if (WhiteBoardManager.isFull()) {
            ToastUtils.shortToast(mContext, R.string.whiteBoardNum);
            return;
        }

        // Camera capture adds two checks after the common gate, external storage and then low
        // memory, in that order.
        if (!SDUtils.isExistSD()) {
            ToastUtils.shortToast(mContext, R.string.no_sd_card);
            return;
        }

        if (MemoryUtils.isLowMemory(mContext)) {
            ToastUtils.shortToast(mContext,
                    mContext.getString(R.string.is_low_memory_can_not_start_camera));
            return;
        }

        EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_TAKE_PHOTO));
    }

    /**
     * No role or count check here, so any user, a listener included, can post the switch event.
     */
    private void showWhiteBoardList() {
        zoomBall(false);
        EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_TURN_TO_SWITCH_FRAGMENT));
    }

    private final String PHOTO_FILE_NAME = "temp_photo.jpg";

    /**
     * Places the ball at three tenths of the parent height
     * (or of the display height while the parent has none).
     */
    public void setVerticalCenter() {

        // Returns without change while the view has no parent, since there is nothing to size
        // against.
        if (parentLayout == null) {
            parentLayout = (ViewGroup) getParent();
            if (parentLayout == null) {
                return;
            }
        }
        RelativeLayout.LayoutParams params = (LayoutParams) this.getLayoutParams();
        // Before the parent is laid out its height is 0, so the display height is used instead.
        // Example: a height of 1920 gives a top margin of 576, from 1920 * 3 / 10 in integer
        // division.
        if (parentLayout.getHeight() <= 0) {
            WindowManager windowManager = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            params.setMargins(16, (display.getHeight() * 3) / 10, 0, 0);
        }
        else {
            params.setMargins(16, (parentLayout.getHeight() * 3) / 10, 0, 0);
        }
        this.setLayoutParams(params);
    }

    /**
     * Set up the range of the top.
     */
    public void setTopRange(int range) {
        // Affects only later drags and releases; the current position is not re-clamped.
        topRange = range;
    }

    /**
     * applyMainSpeaker
     */
    private void showMainSpeakerDialog() {

        // A new dialog is built and shown on each call.
        ApplyMainDialog applyMainDialog = new ApplyMainDialog(mContext);
        applyMainDialog.show();
    }

    /**
     * mark button enable
     */
    public void setMarkBtnEnable(boolean enable) {
        // A disabled button delivers no clicks, so the checks in its handler never run; the other
        // setters below work the same way for their buttons.
        ibMark.setEnabled(enable);
    }

    public void setNewBtnEnable(boolean enable) {
        ibNew.setEnabled(enable);
    }

    public void setDocBtnEnable(boolean enable) {
        ibDoc.setEnabled(enable);
    }

    public void setPictureBtnEnable(boolean enable) {
        ibPicture.setEnabled(enable);
    }

    public void setCameraBtnEnable(boolean enable) {
        ibCamera.setEnabled(enable);
    }

    public void setInShareScreen(boolean inShareScreen) {
        // Read only by startMark, when the mark tool is clicked.
        isInShareScreen = inShareScreen;
    }
}
