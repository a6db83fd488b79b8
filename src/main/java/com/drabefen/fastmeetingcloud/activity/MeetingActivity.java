/*
 * Runs the in-meeting screen. It creates every central, popup and share-panel fragment once, then
 * shows and hides them as layout changes arrive from the meeting model (through update), from
 * EventBus BaseDto messages and from user-state callbacks. Four fields track the fragments:
 * currentFragment and lastFragment for the central area, and currentPopFragment and
 * currentSharePopFragment for the two overlay slots. turnToFragment keeps these fields consistent
 * and then re-syncs the white-board tool ball. A VideoController listener sends each video view to
 * the big video slot, the scroll strip or the full-screen fragment. Setup must run init,
 * initViews, initValues, initListeners in that order, and leaving the room goes through
 * quitRoomNormal or onDestroy, which share releaseVideoAndQuitRoom.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.EventDto.LocalFileDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.fragment.BoardFragment;
import com.drabefen.fastmeetingcloud.fragment.ChatFragment;
import com.drabefen.fastmeetingcloud.fragment.FileListFragment;
import com.drabefen.fastmeetingcloud.fragment.MarkWhiteBoardFragment;
import com.drabefen.fastmeetingcloud.fragment.MoreFragment;
import com.drabefen.fastmeetingcloud.fragment.ShareFragment;
import com.drabefen.fastmeetingcloud.fragment.SwitchWhiteBoardFragment;
import com.drabefen.fastmeetingcloud.fragment.UserFragment;
import com.drabefen.fastmeetingcloud.fragment.VideoFragment;
import com.drabefen.fastmeetingcloud.fragment.VideoFullScreenFragment;
import com.drabefen.fastmeetingcloud.model.BottomToolModel;
import com.drabefen.fastmeetingcloud.model.CallReconnectModel;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.presenter.ChatPresenterImpl;
import com.drabefen.fastmeetingcloud.presenter.ConnectStatePresenterImpl;
import com.drabefen.fastmeetingcloud.presenter.FileListPresenterImpl;
import com.drabefen.fastmeetingcloud.presenter.MarkWhiteBoardPresenter;
import com.drabefen.fastmeetingcloud.presenter.MorePresenterImpl;
import com.drabefen.fastmeetingcloud.presenter.ShareScreenPresenterImpl;
import com.drabefen.fastmeetingcloud.presenter.SwitchWhiteBoardPresenterImpl;
import com.drabefen.fastmeetingcloud.presenter.UserPresenterImpl;
import com.drabefen.fastmeetingcloud.presenter.VideoController;
import com.drabefen.fastmeetingcloud.presenter.WhiteBoardPresenterImpl;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.DeviceUtils;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.MediaUtils;
import com.drabefen.fastmeetingcloud.util.MeetingUtils;
import com.drabefen.fastmeetingcloud.util.RoomInfoUtils;
import com.drabefen.fastmeetingcloud.util.SDUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.UrlUtil;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.fastmeetingcloud.view.BottomToolBar;
import com.drabefen.fastmeetingcloud.view.ConnectStateView;
import com.drabefen.fastmeetingcloud.view.ExitMeetingDialog;
import com.drabefen.fastmeetingcloud.view.MeetingGuidePopWindow;
import com.drabefen.fastmeetingcloud.view.ScrollVideoLayout;
import com.drabefen.fastmeetingcloud.view.StandardDialog;
import com.drabefen.fastmeetingcloud.view.VideoScreenView;
import com.drabefen.fastmeetingcloud.view.WhiteBoardToolBall;
import com.drabefen.manager.model.CameraDeviceController;
import com.drabefen.manager.model.MeetingInfo;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.model.MeetingModel.DataActive;
import com.drabefen.manager.model.MeetingModel.FullType;
import com.drabefen.manager.model.MeetingModel.LayoutType;
import com.drabefen.manager.model.MeetingRoomNotify;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.VideoInfo;
import com.drabefen.manager.model.VideoModel;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.nativeapi.interfaces.UserManager;
import com.wbtech.ums.UmsAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 会议中的Activity
 */
public class MeetingActivity extends BaseActivity implements View.OnClickListener, MeetingModel.IInitMeetingListener, Observer {

    private static final String TAG = "MeetingActivity";

    /**
     * The view fields below are looked up by id in initViews and are null until it runs, for
     * example on the restored-instance path of onCreate.
     */
    TextView meetingTitleTextview;

    ImageButton meetingExitImagebutton;

    ImageButton meetingFullImagebutton;

    RelativeLayout meetingRelativeLayout;

    BottomToolBar bottomToolBar;

    ScrollVideoLayout scrollVideoLayout;

    RelativeLayout topBarLinearLayout;

    ImageView exitFullScreenImageView;

    FrameLayout localVideoLayout;

    WhiteBoardToolBall whiteBoardToolBall;

    /**
     * 当前显示在界面中央的Fragment
     */
    private Fragment currentFragment = null;

    /**
     * 当前显示的弹出Fragment
     */
    private Fragment currentPopFragment = null;

    /**
     * 当前显示在共享面板的fragment
     */
    private Fragment currentSharePopFragment = null;

    /**
     * 上一个在屏幕中央的Fragment
     */
    private Fragment lastFragment = null;

    /**
     * 连接状态View
     */
    private ConnectStateView connectStateView;

    /**
     * 会议的信息model
     */
    private MeetingModel meetingModel;

    /**
     * 当前会议的布局信息
     */
    private MeetingInfo mMeetingInfo;

    /**
     * 当前会议的布局类型
     */
    private LayoutType currentLayoutType;

    /**
     * 获取会议的成员信息，和其自身的订阅发布
     */
    private UserModel userModel;

    /**
     * 工具栏上组件的model
     */
    private BottomToolModel bottomToolModel;

    /**
     * Shared VideoModel instance taken in init; it holds the video count and full-screen marks
     * used when broadcasting layouts.
     */
    private VideoModel mVideoModel;

    private ChatFragment chatFragment;

    private FileListFragment fileListFragment;

    private MoreFragment moreFragment;

    private SwitchWhiteBoardFragment switchWhiteBoardFragment;

    private MarkWhiteBoardFragment markWhiteBoardFragment;

    private UserFragment attenderFragment;

    private BoardFragment boardFragment;

    private ShareFragment shareFragment;

    private VideoFragment videoFragment;

    private VideoFullScreenFragment videoFullScreenFragment;

    /**
     * 视频控制器
     */
    private VideoController videoController;

    /**
     * 监听用户状态变化的Listener
     */
    private UserStateListener userStateListener;

    /**
     * 第一次进入会议的引导页面
     */
    private MeetingGuidePopWindow guidePopWindow;

    /**
     * A new ExitMeetingDialog is assigned here each time getExitMeetingDialog runs, and its
     * dismiss listener sets the field back to null, so dismissAllDialogs only ever sees the dialog
     * built last.
     */
    private StandardDialog exitMeetingDialog;

    /**
     * Created in initValues; this class only calls onDestroy on it, from onDestroy.
     */
    private CallReconnectModel callReconnectModel;

    /**
     * Registered in initListeners and unregistered in onDestroy; it stays null on the
     * restored-instance path, where registration never happens.
     */
    private LinkOrThirdEnterRoomReceiver linkOrThirdEnterRoomReceiver;

    /**
     * 拍照输出的照片URI地址
     */
    Uri outputFileUri;

    /**
     * Built with this activity in init and released in onDestroy after the room has been left.
     */
    private MeetingRoomNotify meetingManager = null;


    /**
     * Set by quitRoomNormal so onDestroy does not call releaseVideoAndQuitRoom a second time.
     */
    private boolean isQuitRoomCalled = false;

    /**
     * Receives video view changes from VideoController and places each view in the current layout:
     * big slot, scroll strip or full-screen fragment.
     */
    VideoController.VideoScreenChangeListener videoScreenChangeListener = new VideoController.VideoScreenChangeListener() {
        @Override
        public void OnVideoScreenAdd(VideoScreenView videoScreenView) {
            // Only in video layout does the view marked big go to VideoFragment's main slot. Every
            // other view goes to the end of the strip, and so does every view while mMeetingInfo
            // is still null or a data layout is active.
            if (mMeetingInfo != null && videoScreenView.isBigVideoView() && mMeetingInfo.layoutType == LayoutType.
                    VIDEO_LAYOUT) {
                videoFragment.setBigVideoScreenView(videoScreenView);
            } else {
                scrollVideoLayout.addVideoAtLastPosition(videoScreenView);
            }
        }

        @Override
        public void OnVideoScreenRemove(VideoScreenView videoScreenView) {
            if (scrollVideoLayout == null || videoScreenView == null) {
                return;
            }

            scrollVideoLayout.removeVideoScreen(videoScreenView);

            // When the last view in full screen disappears, full screen is undone: the mark is
            // cleared, videos restart, the strip is shown again and the central area goes back to
            // lastFragment. Without this the screen would stay on an empty full-screen fragment.
            if (currentFragment == videoFullScreenFragment && videoFullScreenFragment.isFullVideoLayoutEmpty()) {
                mVideoModel.clearVideoFullScreenMark();
                videoController.pauseOrRestartAllVideos(false);
                scrollVideoLayout.setScrollViewVisibility(View.VISIBLE);
                turnToFragment(lastFragment);
            }
        }

        @Override
        public void OnVideoPositionChange(ArrayList<VideoScreenView> newOrderList) {
            // In video layout, or before any MeetingInfo exists, newOrderList is ignored and the
            // strip and big slot are rebuilt from the controller's own lists. In data layouts the
            // strip takes the new order as given.
            if (mMeetingInfo == null || mMeetingInfo.layoutType == LayoutType.VIDEO_LAYOUT) {
                scrollVideoLayout.updateVideoScreens(videoController.getScrollVideoScreenViews());
                videoFragment.setBigVideoScreenView(videoController.getBigVideoScreenView());
            } else {
                scrollVideoLayout.updateVideoScreens(newOrderList);
            }
        }

        @Override
        public void OnVideoFullScreen(VideoScreenView videoScreenView) {
            // Entering full screen closes any share popup, then makes the full-screen fragment
            // central. turnToFragment stores the previous central fragment in lastFragment, which
            // is where leaving full screen returns. Videos are then paused and the strip hidden.
            if (videoScreenView.getVideoInfo().isFullScreen) {
                EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_HIDE_SHARE_POP_FRAGMENT));

                turnToFragment(videoFullScreenFragment);
                videoFullScreenFragment.setFullVideoLayout(videoScreenView);

                videoController.pauseOrRestartAllVideos(true);
                scrollVideoLayout.setScrollViewVisibility(View.INVISIBLE);
            } else {
                // Leaving full screen puts the view back at the end of the strip and resets tool
                // and button state for the active layout kind. It then restarts videos and returns
                // the central area to lastFragment.
                if (mMeetingInfo != null && mMeetingInfo.layoutType != LayoutType.VIDEO_LAYOUT) {
                    scrollVideoLayout.adjustScreenViews();
                }

                scrollVideoLayout.setScrollViewVisibility(View.VISIBLE);
                scrollVideoLayout.addVideoAtLastPosition(videoScreenView);

                if (mMeetingInfo != null && mMeetingInfo.layoutType != LayoutType.VIDEO_LAYOUT) {
                    scrollVideoLayout.setToolAndButtonStatusInDataLayout();
                } else {
                    scrollVideoLayout.setToolAndButtonStatusInVideoLayout();
                }

                videoController.pauseOrRestartAllVideos(false);
                turnToFragment(lastFragment);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Saved fragment state is removed before super.onCreate so the support library does not
        // restore fragments from the bundle. This instance never builds fragments on that path
        // anyway.
        if (savedInstanceState != null) {
            // 移除保存的fragment状态
            String FRAGMENTS_TAG = "android:support:fragments";
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // initViews looks up ids from the activity_meeting layout, so this call must come before
        // it.
        DeviceUtils.setScreenOrientation(this, R.layout.activity_meeting);
        // Only a fresh start builds the meeting. A restored instance skips all setup and leaves
        // the room at once.
        if (savedInstanceState == null) {
            init();
            initViews();
            initValues();
            initListeners();

            // The delayed layout reset runs only on a fresh start, after the setup steps above.
            firstEnterRefreshView();
        } else {
            LogUtil.e(TAG, "onCreate localUser state is disable, quit room");
            // Here meetingModel, videoController and most other fields are still null, which is
            // why releaseVideoAndQuitRoom and onDestroy check them for null.
            quitRoomNormal();
        }
    }

    /**
     * 初始化会议和会议用户的信息
     */
    void init() {
        // 订阅事件EventBus
        EventBus.getDefault().register(this);
        // 会议状态回调
        meetingManager = new MeetingRoomNotify(this);
        // Registering as the init listener lets initMeetingCompleted fill in the title and toolbar
        // once the model reports the meeting ready.
        userModel = UserModel.getInstance();
        meetingModel = MeetingModel.getInstance();
        meetingModel.setInitMeetingListener(this);
        mVideoModel = VideoModel.getInstance();

        // 调用获取会议信息接口
        if (ServerManager.getInstance().isCurFMServer()) {
            // Room info for this meeting id is requested only when ServerManager reports
            // isCurFMServer; this activity is passed along with the request.
            RoomInfoUtils.getRoomInfoFromBoss(meetingModel.getMeetingId(), this);
        }
    }

    /**
     * Order matters here. All fragments are created before VideoController, because the controller
     * is handed straight to videoFragment and scrollVideoLayout. The starting central fragment is
     * then chosen: the board for audio-only meetings, video otherwise.
     */
    @Override
    protected void initViews() {
        meetingTitleTextview = findViewById(R.id.meeting_title_textview);
        meetingExitImagebutton = findViewById(R.id.meeting_exit_imagebutton);
        meetingFullImagebutton = findViewById(R.id.meeting_full_imagebutton);
        meetingRelativeLayout = findViewById(R.id.meeting_relative_layout);
        bottomToolBar = findViewById(R.id.bottom_toolbar);
        scrollVideoLayout = findViewById(R.id.scroll_video_layout);
        topBarLinearLayout = findViewById(R.id.ll_top_bar);
        exitFullScreenImageView = findViewById(R.id.iv_exit_full_screen);
        localVideoLayout = findViewById(R.id.local_video_layout);
        whiteBoardToolBall = findViewById(R.id.white_board_tool_ball);

        connectStateView = new ConnectStateView(this);
        // The presenter is created and bound to connectStateView but not kept in a field.
        new ConnectStatePresenterImpl(connectStateView);

        // 设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 初始化并且添加界面中所需要的Fragment
        initAndAddFragments();

        // The controller takes this activity as its argument; the local preview view added in
        // initLocalVideoView comes from it.
        videoController = new VideoController(this);
        videoFragment.setVideoController(videoController);

        scrollVideoLayout.setVideoController(videoController);

        // 初始化会议的界面
        if (meetingModel.isAudioMeeting()) {
            initMeetingAsAudioOnly();
        } else {
            initMeetingLayoutAsVideo();
        }

        // The local video view gets its own frame, apart from the scroll strip that holds the
        // other video views.
        initLocalVideoView();
    }

    @Override
    protected void initValues() {
        // The shared room id is reset to 0 on each fresh entry.
        GlobalData.roomId = 0;
        // Needs bottomToolBar from initViews; its initBottomToolView runs later, in
        // initMeetingCompleted.
        bottomToolModel = new BottomToolModel(bottomToolBar);
        // Copies the user's "receive video disabled" setting into VideoModel before any layout
        // updates arrive.
        mVideoModel.setVideoDisable(MeetingUtils.isReceiveVideoDisable());
        callReconnectModel = new CallReconnectModel();
        // Starting layout info; update replaces it with each MeetingInfo the model sends.
        mMeetingInfo = meetingModel.getMeetingInfo();
    }

    @Override
    protected void initListeners() {
        // From here on, update receives each MeetingInfo the meeting model notifies, so the fields
        // it reads (videoController, the fragments) must already exist.
        meetingModel.addObserver(this);
        meetingExitImagebutton.setOnClickListener(this);
        meetingFullImagebutton.setOnClickListener(this);
        exitFullScreenImageView.setOnClickListener(this);
        userStateListener = new UserStateListener();
        userModel.addUserStateChangedListener(userStateListener);
        videoController.setVideoScreenChangeListener(videoScreenChangeListener);
        linkOrThirdEnterRoomReceiver = new LinkOrThirdEnterRoomReceiver();
        // The action string must match the check in LinkOrThirdEnterRoomReceiver.onReceive.
        registerReceiver(linkOrThirdEnterRoomReceiver, new IntentFilter("BROADCAST_INTENT_ENTER_MEETING"));
    }

    @Override
    public void initMeetingCompleted(MeetingModel.ProductType Type) {
        // Sets the initial title count; UserStateListener keeps it current after that.
        setMeetingTitle(userModel.getOnlineUserNumber());
        bottomToolModel.initBottomToolView();

        /**
         * 保存登录信息
         */
        saveLoginParam();
    }

    /**
     * Runs before super.onRestart. If the local user was disabled while the app was in the
     * background, the room is left and the activity finished. Otherwise the camera closed in
     * onStop is reopened for the current orientation.
     */
    @Override
    protected void onRestart() {
        // 应用程序从后台回来时判断当前用户是否已被禁用
        if (userModel.isLocalUserDisable()) {
            LogUtil.e(TAG, "onStart localUser state is disable, quit room");
            quitRoomNormal();
        } else {
            //应用切到后台时，摄像头被关闭，需要恢复
            CameraDeviceController.getInstance().openLastCamera(this, DeviceUtils.isScreenPort());
        }

        super.onRestart();
    }

    /**
     * Closing the camera here frees it while the app is in the background; onRestart and the
     * photo-capture result reopen it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // 应用切换到后台时，关闭摄像头
        CameraDeviceController.getInstance().closeCamera();
    }

    /**
     * The guide check runs on every resume, but setUserGuideHaveShow stops it from showing again
     * once it has been shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        connectStateView.onResume();
        showGuideIfFirstInside();
    }

    /**
     * Calls meetingModel.resetLayoutInfo once, 700 ms after a fresh onCreate, through a Handler on
     * the thread that runs onCreate. The delay is fixed and not tied to any completion signal.
     */
    private void firstEnterRefreshView() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                meetingModel.resetLayoutInfo();
            }
        }, 700);
    }

    /**
     * Each fragment is created once and bound to its presenter, then all are added hidden in one
     * transaction; switching afterwards only shows and hides them. chat, user and more share
     * meeting_fragment_layout; file list, switch and mark white board share
     * share_pop_fragment_layout; board, share and video share meeting_child_layout; full-screen
     * video has its own container.
     */
    private void initAndAddFragments() {

        chatFragment = new ChatFragment();
        fileListFragment = new FileListFragment();
        boardFragment = new BoardFragment();
        shareFragment = new ShareFragment();
        videoFragment = new VideoFragment();
        videoFullScreenFragment = new VideoFullScreenFragment();
        switchWhiteBoardFragment = new SwitchWhiteBoardFragment();
        markWhiteBoardFragment = new MarkWhiteBoardFragment();
        moreFragment = new MoreFragment();
        attenderFragment = new UserFragment();

        new ChatPresenterImpl(chatFragment);
        new FileListPresenterImpl(fileListFragment);
        new WhiteBoardPresenterImpl(boardFragment);
        new ShareScreenPresenterImpl(shareFragment);
        new SwitchWhiteBoardPresenterImpl(switchWhiteBoardFragment);
        new MarkWhiteBoardPresenter(markWhiteBoardFragment);
        new MorePresenterImpl(moreFragment);
        new UserPresenterImpl(attenderFragment);

        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.meeting_fragment_layout, chatFragment).hide(chatFragment);
        transaction.add(R.id.share_pop_fragment_layout, fileListFragment).hide(fileListFragment);

        transaction.add(R.id.meeting_child_layout, boardFragment).hide(boardFragment);
        transaction.add(R.id.meeting_child_layout, shareFragment).hide(shareFragment);
        transaction.add(R.id.meeting_child_layout, videoFragment).hide(videoFragment);

        transaction.add(R.id.full_video_fragment_layout, videoFullScreenFragment).hide(videoFullScreenFragment);

        transaction.add(R.id.share_pop_fragment_layout, switchWhiteBoardFragment).hide(switchWhiteBoardFragment);
        transaction.add(R.id.share_pop_fragment_layout, markWhiteBoardFragment).hide(markWhiteBoardFragment);

        transaction.add(R.id.meeting_fragment_layout, attenderFragment).hide(attenderFragment);
        transaction.add(R.id.meeting_fragment_layout, moreFragment).hide(moreFragment);

        // This commit is queued before the show transaction that turnToFragment commits from
        // initViews, so each fragment is added before it is shown.
        transaction.commit();
    }

    /**
     * 只有音频显示白板
     */
    private void initMeetingAsAudioOnly() {
        // Audio-only meetings show the white board in the centre and hide everything in the video
        // strip.
        turnToFragment(boardFragment);
        scrollVideoLayout.setAllStuffInvisible();
    }

    /**
     * 仅视频会议显示视频
     */
    private void initMeetingLayoutAsVideo() {
        turnToFragment(videoFragment);
    }

    /**
     * 初始化本地视频
     */
    private void initLocalVideoView() {
        // The local preview is added once here; VideoController supplies the view.
        localVideoLayout.addView(videoController.getLocalVideoScreenView());
    }

    /**
     * A fragment must not be null, because getClass is called on it first. Popup and share-panel
     * fragments are shown over the centre and only their own slot field changes, so
     * currentFragment and lastFragment stay as they are. Any other fragment hides the current one
     * and the old one becomes lastFragment. Example: with video central, switching to full screen
     * gives lastFragment = video, and turnToFragment(lastFragment) later returns to video.
     */
    public void turnToFragment(Fragment fragment) {
        LogUtil.i(TAG, "turn to the fragment = " + fragment.getClass().getSimpleName());
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        if (isPopFragment(fragment)) {
            // commitAllowingStateLoss lets a switch triggered by an event or callback go through
            // even after the activity state has been saved, instead of throwing.
            transaction
                    .show(fragment)
                    .commitAllowingStateLoss();
            currentPopFragment = fragment;
        } else if (isSharePopFragment(fragment)) {
            transaction
                    .show(fragment)
                    .commitAllowingStateLoss();
            currentSharePopFragment = fragment;
        } else {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction
                    .show(fragment)
                    .commitAllowingStateLoss();

            lastFragment = currentFragment;
            currentFragment = fragment;
        }

        handleLogicAfterSwitchFragment();
    }

    /**
     * Does nothing when no popup is showing; otherwise hides it and clears the slot so
     * onBackPressed moves on to the next case.
     */
    private void hidePopFragment() {
        if (currentPopFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(currentPopFragment);
            transaction.commit();
            currentPopFragment = null;
        }
    }

    /**
     * This is the handler for MEETINGACTIVITY_HIDE_SHARE_POP_FRAGMENT, which update, onBackPressed
     * and the full-screen path post instead of calling this method directly.
     */
    private void hideSharePopFragment() {
        if (currentSharePopFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(currentSharePopFragment);
            transaction.commitAllowingStateLoss();
            currentSharePopFragment = null;
        }
    }

    /**
     * Driven only by currentFragment. After a popup is shown the central fragment is unchanged, so
     * the ball keeps its visibility and is only re-centred if it is visible. setInShareScreen gets
     * false when the share fragment is central and true in every other case.
     */
    private void handleLogicAfterSwitchFragment() {
        if (currentFragment == shareFragment) {
            whiteBoardToolBall.setInShareScreen(false);
        } else {
            whiteBoardToolBall.setInShareScreen(true);
        }

        if (currentFragment != shareFragment && currentFragment != boardFragment) {
            whiteBoardToolBall.setVisibility(View.GONE);
        } else {
            // 显示白板工具球并设置到中间
            whiteBoardToolBall.setVisibility(View.VISIBLE);
            whiteBoardToolBall.setVerticalCenter();
        }
    }

    /**
     * Request code 2 sends the chosen image to onActivityResult. From KITKAT (API 19) on, the
     * document picker action is used; older versions use GET_CONTENT.
     */
    private void shareLocalPhoto() {
        Intent intent = new Intent();
        intent.setType("image/*");

        // 读取外部存储的照片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 2);
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    /**
     * The camera is closed first so the capture app can use it. Request code 1 reopens it in
     * onActivityResult whatever the result. The photo path is a fixed temp_photo.jpg in the SD
     * cache dir, so each capture overwrites the previous file.
     */
    private void takePhotoForShare() {
        CameraDeviceController.getInstance().closeCamera();
        outputFileUri = Uri.fromFile(new File(SDUtils.getCacheDir(), "temp_photo.jpg"));

        try {
            Intent intentForTakePhoto = new Intent();
            intentForTakePhoto.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intentForTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(intentForTakePhoto, 1);
            overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils.shortToast(this, R.string.uknowError);
        }
    }

    @Subscribe
    public void onEventMainThread(BaseDto dto) {
        switch (dto.getType()) {
            case BaseDto.MEETINGACTIVITY_TURN_TO_LAST_FRAGMENT:
                turnToFragment(lastFragment);
                break;
            case BaseDto.MEETINGACTIVITY_TURN_TO_SWITCH_FRAGMENT:
                turnToFragment(switchWhiteBoardFragment);
                break;
            case BaseDto.MEETINGACTIVITY_TURN_TO_FILE_LIST_FRAGMENT:
                turnToFragment(fileListFragment);
                break;
            case BaseDto.MEETINGACTIVITY_SHARE_LOCAL_PHOTO:
                shareLocalPhoto();
                break;
            case BaseDto.MEETINGACTIVITY_TURN_TO_MARK_WHITE_BOARD_FRAGMENT:
                turnToFragment(markWhiteBoardFragment);
                break;
            case BaseDto.MEETINGACTIVITY_TURN_TO_MORE_FRAGMENT:
                turnToFragment(moreFragment);
                break;
            case BaseDto.MEETINGACTIVITY_TURN_TO_CHAT_FRAGMENT:
                turnToFragment(chatFragment);
                break;
            case BaseDto.MEETINGACTIVITY_TURN_TO_USER_FRAGMENT:
                turnToFragment(attenderFragment);
                break;
            // Only PRODUCT_TYPE_NORMAL acts on this request, broadcasting a video layout sized to
            // the current video count; other product types ignore it.
            case BaseDto.MEETINGACTICITY_TURN_TO_DEFAULT_LAYOUT:
                switch (meetingModel.getProductType()) {
                    case PRODUCT_TYPE_NORMAL:
                        meetingModel.broadcastVideoLayout(mVideoModel.getVideoCount());
                        break;
                    default:
                        break;
                }
                break;
            case BaseDto.MEETINGACTIVITY_TURN_TO_WHITE_BOARD_FRAGMENT:
                meetingModel.broadcastWbLayout(DataActive.DATA_WHITEBOARD);
                break;
            case BaseDto.MEETINGACTIVITY_TURN_TO_SHARE_SCREEN_FRAGMENT:
                meetingModel.broadcastWbLayout(DataActive.DATA_SHARE_SCREEN);
                break;
            case BaseDto.MEETINGACTIVITY_TAKE_PHOTO:
                takePhotoForShare();
                break;
            case BaseDto.MEETINGACTIVITY_QUIT_ROOM_NORMAL:
                quitRoomNormal();
                break;
            case BaseDto.MEETINGACTIVITY_HIDE_POP_FRAGMENT:
                hidePopFragment();
                break;
            case BaseDto.MEETINGACTIVITY_HIDE_SHARE_POP_FRAGMENT:
                hideSharePopFragment();
                break;
            default:
                break;
        }
    }

    /**
     * 当读取本地或者TakePhoto回调后
     * 将其显示在数据区域
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        相关Intent数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the camera capture and code 2 is the gallery pick, matching takePhotoForShare
        // and shareLocalPhoto.
        switch (requestCode) {
            case 1:
                // The camera is reopened before the result is checked, so a cancelled capture
                // still gets its preview back.
                CameraDeviceController.getInstance().openLastCamera(this, DeviceUtils.isScreenPort());
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                openPhotoFromUri();
                break;
            case 2:
                // A null Intent, as with a cancelled pick, ends handling here. The resultCode is
                // not checked for this request code.
                if ((data == null)) {
                    return;
                } else {
                    // The picked image is forwarded only when the local user's bDataState equals
                    // 2; otherwise it is dropped silently.
                    if (UserManager.GetInstance().GetLocalUser().bDataState == 2) {
                        String filePath = MediaUtils.getImagePath(this, data.getData());

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inJustDecodeBounds fills only outWidth and outHeight without allocating
                        // a bitmap; when decoding fails both stay -1, and those values are still
                        // posted.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, options);

                        EventBus.getDefault().post(new LocalFileDto(BaseDto.LOCAL_FILE_PATH, filePath, options.outWidth, options.outHeight));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes the capture written to outputFileUri and posts its path and size as a LocalFileDto,
     * using the same event as the gallery path.
     */
    private void openPhotoFromUri() {
        String imagePath = UrlUtil.UriToFilePath(outputFileUri);

        // A URI that UrlUtil cannot turn into a path shows a failure toast. A missing file, which
        // happens when no photo was written, returns without a message.
        if (imagePath == null) {
            ToastUtils.shortToast(HstApplication.getContext(), R.string.faile_pictured);
            return;
        }

        File file = new File(outputFileUri.getPath());
        if (!file.exists()) {
            return;
        }


        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        EventBus.getDefault().post(new LocalFileDto(BaseDto.LOCAL_FILE_PATH, imagePath, options.outWidth, options.outHeight));
    }

    @Override
    public void onClick(View v) {
        // Exit only opens a confirmation dialog. The full-screen buttons only broadcast a mode;
        // update applies whatever fullType the next MeetingInfo carries.
        int viewId = v.getId();
        if (viewId == R.id.meeting_exit_imagebutton) {
            /**
             * 事件统计
             */
            UmsAgent.onEvent(this, "quit_meeting");
            MeetingActivity.this.getExitMeetingDialog().show();

        } else if (viewId == R.id.meeting_full_imagebutton) {
            UmsAgent.onEvent(this, "full_screen");
            // Reads mMeetingInfo without a null check. Video layout asks for video full screen,
            // and every other layout asks for data full screen.
            if (mMeetingInfo.layoutType == LayoutType.VIDEO_LAYOUT) {
                meetingModel.broadcastFullScreenMode(FullType.VIDEO_FULL_SCREEN);
            } else {
                meetingModel.broadcastFullScreenMode(FullType.DATA_FULL_SCREEN);
            }
        } else if (viewId == R.id.iv_exit_full_screen) {
            meetingModel.broadcastFullScreenMode(FullType.NOT_FULL_SCREEN);
        }
    }

    /**
     * For a meeting named "Sync" with 5 users online, the title becomes "Sync(5)".
     */
    private void setMeetingTitle(int onlineNumbers) {
        String inforTitle = meetingModel.getMeetingName() + "(" + onlineNumbers + ")";
        meetingTitleTextview.setText(inforTitle);
    }

    /**
     * Receives the model's new MeetingInfo and picks the central fragment. STANDARD and CULTIVATE
     * layouts map to share or board according to dataActive; VIDEO maps to videoFragment. Video
     * views are rearranged only on a real layout change, judged against currentLayoutType, which
     * is updated only after that check.
     */
    @Override
    public void update(Observable observable, Object data) {
        mMeetingInfo = (MeetingInfo) data;
        Fragment wantTurn = null;

        switch (mMeetingInfo.layoutType) {
            case STANDARD_LAYOUT:
            case CULTIVATE_LAYOUT:
                // Share screen hides the whole strip and pauses all videos; the shared content
                // takes the data area.
                if (mMeetingInfo.dataActive == DataActive.DATA_SHARE_SCREEN) {
                    wantTurn = shareFragment;

                    scrollVideoLayout.setAllStuffInvisible();
                    videoController.pauseOrRestartAllVideos(true);

                } else if (mMeetingInfo.dataActive == DataActive.DATA_WHITEBOARD
                        || mMeetingInfo.dataActive == DataActive.DATA_DEFAULT) {
                    // For any dataActive other than share screen, white board or default, the
                    // method returns here and nothing, including currentLayoutType and full-screen
                    // state, is updated.
                    wantTurn = boardFragment;

                    if (!meetingModel.isAudioMeeting() && currentFragment != wantTurn &&
                            currentFragment != videoFullScreenFragment) {
                        // The big video moves to the front of the strip only in video meetings,
                        // only when the board is not already central and no video is full screen,
                        // and then only if white board is explicitly active or the last layout was
                        // not a data layout. Example: VIDEO to STANDARD with DATA_DEFAULT has
                        // currentLayoutType VIDEO, so the big view moves into the strip.
                        if (mMeetingInfo.dataActive == DataActive.DATA_WHITEBOARD
                                || (currentLayoutType != LayoutType.STANDARD_LAYOUT && currentLayoutType != LayoutType.CULTIVATE_LAYOUT)) {
                            scrollVideoLayout.addVideoAtFirstPosition(videoController.getBigVideoScreenView());
                            scrollVideoLayout.resetLayoutStateOnLayoutChange();
                        }
                    }
                } else {
                    return;
                }
                break;
            case VIDEO_LAYOUT:
                wantTurn = videoFragment;
                // Runs on entering VIDEO from another layout, and also on the first update, since
                // currentLayoutType starts null. It sets up four screens, restarts videos, widens
                // the strip and puts the big view back into videoFragment.
                if (!meetingModel.isAudioMeeting() && currentLayoutType != LayoutType.VIDEO_LAYOUT) {
                    videoController.adjustVideoLayoutFourScreens();
                    videoController.pauseOrRestartAllVideos(false);
                    scrollVideoLayout.setToolAndButtonStatusInVideoLayout();
                    scrollVideoLayout.expendScrollVideoOnVideoLayout();
                    videoFragment.setBigVideoScreenView(videoController.getBigVideoScreenView());
                }
                break;
        }

        currentLayoutType = mMeetingInfo.layoutType;

        // 此处负责调整变化后的布局
        if (isNeedTurnToFragment() && currentFragment != wantTurn) {
            turnToFragment(wantTurn);
        } else {
            lastFragment = wantTurn;
        }

        // Leaving full screen is always applied, while entering it is skipped when a popup is
        // open, which keeps the top bar showing under the popup.
        if (mMeetingInfo.fullType == FullType.NOT_FULL_SCREEN) {
            setMeetingFullScreen(false);
            whiteBoardToolBall.setVerticalCenter();
        } else {
            if (currentPopFragment == null) {
                setMeetingFullScreen(true);
            }
        }

        // Based on wantTurn even when no switch happened, for example during full screen, so the
        // tool ball and the switch fragment already match the layout that will show next.
        if (wantTurn == shareFragment) {
            whiteBoardToolBall.setInShareScreen(false);
            switchWhiteBoardFragment.setIsShareScreenFragment(true);
        } else {
            whiteBoardToolBall.setInShareScreen(true);
            switchWhiteBoardFragment.setIsShareScreenFragment(false);
        }

        // Every layout update closes the share panel through the event handler.
        EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_HIDE_SHARE_POP_FRAGMENT));
    }

    /**
     * The top bar and bottom toolbar always share one visibility, and the exit-full-screen button
     * always has the opposite one.
     */
    private void setMeetingFullScreen(boolean isFullScreen) {
        int topBarVisibility;
        int exitFullVisibility;
        if (isFullScreen) {
            topBarVisibility = View.GONE;
            exitFullVisibility = View.VISIBLE;
        } else {
            topBarVisibility = View.VISIBLE;
            exitFullVisibility = View.GONE;
        }
        topBarLinearLayout.setVisibility(topBarVisibility);
        bottomToolBar.setVisibility(topBarVisibility);
        exitFullScreenImageView.setVisibility(exitFullVisibility);
    }

    /**
     * Full-screen video and overlays are not included, so update never switches away from them
     * directly.
     */
    public boolean isNeedTurnToFragment() {
        return currentFragment instanceof BoardFragment
                || currentFragment instanceof VideoFragment
                || currentFragment instanceof ShareFragment;
    }

    /**
     * These two groupings decide which slot turnToFragment updates; a fragment in neither group is
     * treated as central.
     */
    private boolean isPopFragment(Fragment fragment) {
        return fragment instanceof ChatFragment
                || fragment instanceof UserFragment
                || fragment instanceof MoreFragment;
    }

    private boolean isSharePopFragment(Fragment fragment) {
        return fragment instanceof SwitchWhiteBoardFragment
                || fragment instanceof MarkWhiteBoardFragment
                || fragment instanceof FileListFragment;
    }

    /**
     * 处于会议状态的Fragment
     *
     * @return 是否属于会议状态
     */
    private boolean isMeetingFragment() {
        // Unlike isNeedTurnToFragment, this includes full-screen video, so back during full screen
        // opens the exit dialog instead of switching to lastFragment.
        return (currentFragment instanceof BoardFragment
                || currentFragment instanceof VideoFragment
                || currentFragment instanceof ShareFragment
                || currentFragment instanceof VideoFullScreenFragment);
    }

    @Override
    public void onBackPressed() {
        // Back closes layers from the top down: the popup first, then the share panel, then a
        // non-meeting central fragment. Only then does it ask whether to leave the meeting.
        if (currentPopFragment != null) {
            hidePopFragment();
        } else if (currentSharePopFragment != null) {
            EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_HIDE_SHARE_POP_FRAGMENT));
        } else if (!isMeetingFragment()) {
            turnToFragment(lastFragment);
        } else {
            MeetingActivity.this.getExitMeetingDialog().show();
        }
    }

    private StandardDialog getExitMeetingDialog() {
        // A fresh dialog is built on every call, so state from an earlier dialog is never reused.
        this.exitMeetingDialog = new ExitMeetingDialog(this);
        exitMeetingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MeetingActivity.this.exitMeetingDialog = null;
            }
        });
        return exitMeetingDialog;
    }

    /**
     * 保存登陆器参数
     */
    private void saveLoginParam() {
        // Stores the local user and the meeting id and name through WriteLoginParamUtils once the
        // meeting has finished initialising.
        WriteLoginParamUtils.saveMeetingAndLocalUserInfo(
                userModel.getLocalUser(), meetingModel.getMeetingId(),
                meetingModel.getMeetingName());

        // 设置正常关闭的标志到本地和缓存
        int roomLoginType = getIntent().getIntExtra("roomLoginType", 0);
        // The roomLoginType extra defaults to 0 when absent. A value of 0 stores false as the
        // normal-exit flag, and any other value stores true. quitRoomNormal later sets it to true
        // either way.
        if (roomLoginType == 0) {
            WriteLoginParamUtils.setNormalExitToCacheAndLocal(false);
        } else {
            WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
        }
    }

    /**
     * 正常退出
     */
    private void quitRoomNormal() {
        LogUtil.i(TAG, "quitRoomNormal() 正常退出");


        // The normal-exit flag is written before the room is left and the activity finishes.
        WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
        releaseVideoAndQuitRoom();

        // Set before finish so the later onDestroy skips releaseVideoAndQuitRoom.
        isQuitRoomCalled = true;

        finishWithAnimation();
    }

    private void finishWithAnimation() {
        // The exit transition is applied right after finish.
        finish();
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }

    /**
     * 释放视频资源，退出房间
     */
    private void releaseVideoAndQuitRoom() {
        // Both fields can be null when quitRoomNormal runs from the restored-instance path of
        // onCreate, before init and initViews have assigned them.
        if (videoController != null) {
            videoController.removeAllVideos();
            videoController.releaseObj();
        }

        if (meetingModel != null) {
            meetingModel.quitRoom();
        }
    }

    /**
     * 关闭当前的所有的Dialog
     */
    private void dismissAllDialogs() {
        // Only the exit dialog is tracked; the guide popup window is not dismissed here.
        if (exitMeetingDialog != null && exitMeetingDialog.isShowing()) {
            exitMeetingDialog.dismiss();
        }
    }

    /**
     * 如果是第一次登陆，显示指引页
     */
    private void showGuideIfFirstInside() {
        // MeetingUtils decides whether to show the guide. Marking it as shown right away means a
        // later resume does not show it again, even if this one is dismissed at once.
        if (MeetingUtils.shouldShowUserGuide()) {
            guidePopWindow = new MeetingGuidePopWindow(this);
            guidePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    guidePopWindow = null;
                }
            });

            guidePopWindow.showAtViewCenter(getWindow().getDecorView());
            MeetingUtils.setUserGuideHaveShow();
        }
    }


    @Override
    protected void onDestroy() {
        // Teardown order: dialogs and the EventBus subscription go first, then each helper created
        // during setup is released. The room is left only if quitRoomNormal has not already done
        // it, and meetingManager is released after that.
        LogUtil.i(TAG, "mainActivity is onDestroy!!!");
        dismissAllDialogs();
        EventBus.getDefault().unregister(this);
        GlobalData.setRoomInfo(null);

        if (connectStateView != null) {
            connectStateView.onDestroy();
        }

        if (callReconnectModel != null) {
            callReconnectModel.onDestroy();
        }

        // The null check matters because the receiver exists only after initListeners, which the
        // restored-instance path never runs.
        if (linkOrThirdEnterRoomReceiver != null) {
            unregisterReceiver(linkOrThirdEnterRoomReceiver);
        }

        if (userModel != null && userStateListener != null) {
            userModel.removeUserStateChangedListener(userStateListener);
        }

        if (bottomToolModel != null) {
            bottomToolModel.onDestroy();
        }

        if (!isQuitRoomCalled) {
            releaseVideoAndQuitRoom();
        }

        if (meetingManager != null) {
            meetingManager.releaseObj();
        }

        super.onDestroy();
    }

    /**
     * Keeps the title count in step with online users, and on main-speaker changes ends local full
     * screen, rebroadcasts the layout and moves the local video to the front.
     */
    private class UserStateListener extends UserModel.SimpleUserStateChangedListener {
        @Override
        public void onMeetingUserNumberChanged(int onlineNumbers) {
            setMeetingTitle(onlineNumbers);
        }

        @Override
        public void onUserMainSpeakerChanged(BaseUser user) {
            // Audio-only meetings have no video layout to adjust, so main-speaker changes are
            // ignored.
            if (meetingModel.isAudioMeeting()) {
                return;
            }

            VideoInfo videoInfo = mVideoModel.isLocalVideoFullScreen();
            // If local video is full screen when a main-speaker change completes, full screen is
            // cancelled for that VideoInfo, whichever user the change was for.
            if (videoInfo != null && user.isMainSpeakerDone()) {
                VideoModel.getInstance().broadcastVideoFullScreen(videoInfo, false);
            }

            // 本地用户成为主讲时，按当前布局重新广播布局
            if (mMeetingInfo != null && user.isLocalUser() && user.isMainSpeakerDone()) {
                // White board is rebroadcast for both data layouts. Video layout is rebroadcast
                // with the current video count, so the local user's screen matches its layout.
                switch (mMeetingInfo.layoutType) {
                    case STANDARD_LAYOUT:
                    case CULTIVATE_LAYOUT:
                        meetingModel.broadcastWbLayout(DataActive.DATA_WHITEBOARD);
                        break;
                    case VIDEO_LAYOUT:
                        meetingModel.broadcastVideoLayout(mVideoModel.getVideoCount());
                        break;
                    default:
                        break;
                }

            }

            // 判断user是否是本地用户
            if (user.isLocalUser() && user.isMainSpeakerDone()) {
                // Applies only to the local user once the main-speaker change completes; their own
                // video is moved to the first position.
                mVideoModel.broadcastVideoToFirst(videoController.getLocalVideoInfo());
            }
        }

    }

    /**
     * Any enter-meeting broadcast ends this meeting through the normal quit path before another
     * meeting starts.
     */
    private class LinkOrThirdEnterRoomReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action registered in initListeners leads to quitting; any other action is
            // ignored.
            if (intent.getAction().equals("BROADCAST_INTENT_ENTER_MEETING")) {
                LogUtil.i(TAG, "receive the link start meeting, so quit out the old meeting");
                quitRoomNormal();
            }
        }
    }

}
