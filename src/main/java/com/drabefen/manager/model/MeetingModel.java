/*
 * A lazily created singleton Observable that holds the meeting's window layout (a RoomWndState)
 * and a summary MeetingInfo derived from it. The constructor seeds both from the current room in
 * ConfDataContainer and from the client config. Layout changes arrive either from outside through
 * updateLayoutType or from the broadcast methods. Those methods fill the shared room state from
 * ShareBeanManager and VideoModel, send it through meetingRoomConfState only when the local user
 * isMainSpeakerDone, and always apply it locally through the same updateLayoutType path. That path
 * recomputes active data, full-screen type, video count and layout type, then notifies observers.
 * Connection events are fanned out separately to registered IConnectStateListener objects.
 */
package com.drabefen.manager.model;

import android.util.Log;

import com.drabefen.manager.meeting.share.BaseShareBean;
import com.drabefen.manager.meeting.share.DocManager;
import com.drabefen.manager.meeting.share.ShareBeanManager;
import com.drabefen.manager.meeting.share.WhiteBoardModel;
import com.drabefen.manager.util.EnumUtils;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.nativeapi.adaptor.ClientConfig;
import com.drabefen.nativeapi.adaptor.RoomConfig;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;

import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeetingModel extends Observable {
    private static final String TAG = "MeetingModel";
    /**
     * Lower bound for the split-area relay ID: getVideoRelayID raises any result of 4 or less to
     * this value.
     */
    public static final int VIDEO_DEFAULT = 4;
    private static final byte VIDEO_IN_DATA = 0x03;
    /**
     * 普通模式
     */
    private static final int LAYOUT_MODE_NORMAL = 1;
    /**
     * 纯数据模式
     */
    private static final int LAYOUT_MODE_DATA = 2;
    /**
     * 发言人模式
     */
    private static final int LAYOUT_MODE_VIDEO = 3;
    /**
     * 全屏
     */
    private static final int LAYOUT_MODE_DATAFULL = 4;
    /**
     * Cleared by releaseObj, so the next getInstance builds fresh state from whatever room is
     * current at that moment.
     */
    private static MeetingModel instance;
    private IInitMeetingListener initMeetingListener;
    /**
     * 进入房间时的默认布局
     */
    private LayoutType defaultLayout;
    /**
     * 视频模块
     */
    private VideoModel videoModel;
    /**
     * Set through setMeetingRoomConfState and used to send window state and to leave the main
     * room. It must be set before a broadcast method runs while the local user isMainSpeakerDone,
     * because the send step calls it unguarded.
     */
    private MeetingRoomConfState meetingRoomConfState;
    /**
     * The copy-on-write list lets the notify loops iterate while a listener adds or removes itself
     * during a callback, without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<IConnectStateListener> connectListeners = new CopyOnWriteArrayList<>();
    /**
     * Starts as RECONNECTED and is changed only by notifySessionStateChanged.
     */
    private SessionState connectState = SessionState.RECONNECTED;

    private MeetingInfo mMeetingInfo;
    //是否禁视频 完成教育版和会议版禁视频开启摄像头的逻辑
    private boolean videoDisable = true;
    /**
     * Shared window state: the broadcast methods mutate it in place, and updateLayoutType replaces
     * it with the object it is given.
     */
    private RoomWndState mRoomState;

    /**
     * Ascending tile counts. getVideoRelayID picks the first entry that is at least the requested
     * video count.
     */
    private byte[] screenNum = new byte[]{1, 2, 4, 6, 9, 12, 16, 25, 36, 49, 64};

    private MeetingModel() {
        // Both holders must exist before the init methods write into them. initRoomState runs last
        // but does not touch layoutMode, so the mode chosen by initProductType survives.
        mRoomState = new RoomWndState();
        mMeetingInfo = new MeetingInfo();
        videoModel = VideoModel.getInstance();
        initRoomInfo();
        initProductType();
        initRoomState();

    }

    public static MeetingModel getInstance() {
        // The first call reads the current room from ConfDataContainer, so room info must already
        // be available by then.
        if (instance == null) {
            instance = new MeetingModel();
        }
        return instance;
    }

    private void initRoomState() {
        mRoomState.screenID = 0;

        mRoomState.fullArea = new RoomWndState.FullArea();
        // Empty arrays rather than null let the length checks and loops in updateLayoutType work
        // before any real state arrives.
        mRoomState.fullArea.idSet = new byte[]{};

        mRoomState.fullDataBlock = new RoomWndState.DataBlock();

        mRoomState.splitArea = new RoomWndState.AreaData();
        mRoomState.splitArea.dataBlockList = new RoomWndState.DataBlock[]{};
        // Area IDs are the values that fullArea.idSet refers to: 1 is the tab (data) area and 2 is
        // the split (video) area, matching the checks in updateLayoutType and
        // broadcastFullScreenMode.
        mRoomState.splitArea.id = 0x02;
        mRoomState.splitArea.style = RoomWndState.AreaLayoutStyle.AREA_LAYOUT_STYLE_SPLIT.getValue();

        mRoomState.tabArea = new RoomWndState.AreaData();
        mRoomState.tabArea.dataBlockList = new RoomWndState.DataBlock[]{};
        mRoomState.tabArea.id = 0x01;
        mRoomState.tabArea.style = RoomWndState.AreaLayoutStyle.AREA_LAYOUT_STYLE_TABLE.getValue();
    }

    private void initRoomInfo() {
        RoomInfo currentRoomInfo = ConfDataContainer.getInstance().getCurrentRoomInfo();
        mMeetingInfo.roomName = currentRoomInfo.strRoomName;
        mMeetingInfo.roomID = currentRoomInfo.dwRoomID;
        //有分享的话，显示培养界面
        if (!ShareBeanManager.isEmpty()) {
            mMeetingInfo.layoutType = LayoutType.CULTIVATE_LAYOUT;
        } else {
            mMeetingInfo.layoutType = LayoutType.VIDEO_LAYOUT;
        }
    }

    private void initProductType() {
        ClientConfig clientConfig = ConfConfig.getInstance().ReadClientConfig();
        // With no config, productType and layoutMode are left as they were.
        if (clientConfig == null || clientConfig.config == null)
            return;
        RoomConfig roomConfig = clientConfig.config;
        // Video enabled with nInitWndMode 2 gives CULTIVATE with data mode. Video enabled with any
        // other mode gives NORMAL with video mode. Video disabled gives AUDIO_ONLY with data mode.
        if (roomConfig.bEnableVideo == 1) {
            // 0 正常模式
            // 1 全屏模式
            // 2 培养模式
            if (clientConfig.nInitWndMode == 2) {
                mMeetingInfo.productType = ProductType.PRODUCT_TYPE_CULTIVATE;
                mRoomState.layoutMode = LAYOUT_MODE_DATA;
            } else {
                mMeetingInfo.productType = ProductType.PRODUCT_TYPE_NORMAL;
                mRoomState.layoutMode = LAYOUT_MODE_VIDEO;
            }
        } else {
            mMeetingInfo.productType = ProductType.PRODUCT_TYPE_AUDIO_ONLY;
            mRoomState.layoutMode = LAYOUT_MODE_DATA;
        }

    }

    public MeetingInfo getMeetingInfo() {
        return mMeetingInfo;
    }

    public String getMeetingName() {
        return mMeetingInfo.roomName;
    }

    public long getMeetingId() {
        return mMeetingInfo.roomID;
    }

    public boolean isAudioMeeting() {
        return mMeetingInfo.productType == ProductType.PRODUCT_TYPE_AUDIO_ONLY;
    }

    public boolean isCultivate() {
        return mMeetingInfo.productType == ProductType.PRODUCT_TYPE_CULTIVATE;
    }

    public ProductType getProductType() {
        return mMeetingInfo.productType;
    }

    public boolean isInVideoLayout() {
        return mMeetingInfo.layoutType == LayoutType.VIDEO_LAYOUT;
    }

    /**
     * 根据房间窗口状态更新布局信息并通知观察者
     */
    void updateLayoutType(RoomWndState roomState, boolean isNewProtocol) {
        // The object is adopted by reference, so a later broadcast call mutates the caller's
        // instance too.
        mRoomState = roomState;
        // Area IDs and styles are forced on every update, so an incoming state with other values
        // still matches the 1/2 scheme used for full-screen IDs.
        mRoomState.splitArea.id = 0x02;
        mRoomState.tabArea.id = 0x01;
        mRoomState.tabArea.style = RoomWndState.AreaLayoutStyle.AREA_LAYOUT_STYLE_TABLE.getValue();
        mRoomState.splitArea.style = RoomWndState.AreaLayoutStyle.AREA_LAYOUT_STYLE_SPLIT.getValue();
        /**
         * 处理全屏情况下接收到的视频信息
         */
        if (mRoomState.fullDataBlock.dataType == RoomWndState.DataType.DATA_TYPE_VIDEO.ordinal() &&
                mRoomState.fullDataBlock.dataID != 0) {
            videoModel.setVideoInfoFullScreen(mRoomState.fullDataBlock.dataID, mRoomState.fullDataBlock.userData);
        } else {
            videoModel.cancelFullScreen();
        }
        /**
         * 确定当前活跃的共享类型/视频类型 如果没有 则显示默认布局
         * 兼容新旧协议
         */
        if (isNewProtocol) {
            // New protocol: tabArea.userData is an index into dataBlockList, and that block's
            // dataType picks the active data. An index past a non-empty list leaves dataActive
            // unchanged from the previous update.
            int userDataIndex = (int) mRoomState.tabArea.userData;
            if (mRoomState.tabArea.dataBlockList.length > userDataIndex) {
                int idx = mRoomState.tabArea.dataBlockList[userDataIndex].dataType;
                mMeetingInfo.dataActive = EnumUtils.enumValueOf(DataActive.class, idx);
                long whiteboardid = mRoomState.tabArea.dataBlockList[userDataIndex].dataID;
                // A negative ID is treated as an unsigned 32-bit value that was sign-extended.
                // Adding 2^32 restores it, so -1 becomes 4294967295 (0xFFFFFFFF).
                if (whiteboardid < 0) {
                    whiteboardid = whiteboardid + 0x100000000L;
                }
                WhiteBoardModel.getInstance().activeWb(whiteboardid);
            }
            if (mRoomState.tabArea.dataBlockList.length == 0) {
                mMeetingInfo.dataActive = DataActive.DATA_WHITEBOARD;
            }
        } else {
            // Old protocol: userData itself is the data type, not an index.
            mMeetingInfo.dataActive = EnumUtils.enumValueOf(DataActive.class, (int) mRoomState.tabArea.userData);
        }
        // Only screen share and whiteboard are kept. Any other result, including none, is replaced
        // by ShareBeanManager's active type; DATA_BROWSE, for example, would be overridden.
        if (mMeetingInfo.dataActive != DataActive.DATA_SHARE_SCREEN && mMeetingInfo.dataActive != DataActive.DATA_WHITEBOARD) {
            int defaultDataType = ShareBeanManager.getBaseShareBeanActiveType().getValue();
            mMeetingInfo.dataActive = EnumUtils.enumValueOf(DataActive.class, defaultDataType);
        }

        Log.i(TAG, "------------------=========isNewProtocol===============-------------------  : " + isNewProtocol);
        Log.i(TAG, "mRoomState : layoutMode: " + mRoomState.layoutMode + ", screenID: " + mRoomState.screenID);
        Log.i(TAG, "fullDataBlock : dataType:" + mRoomState.fullDataBlock.dataType + ", userID:" + mRoomState.fullDataBlock.dataID + " ,mediaID:" + mRoomState.fullDataBlock.userData);
        Log.i(TAG, "fullArea : style: " + mRoomState.fullArea.style + ", userData: " + mRoomState.fullArea.userData);
        Log.i(TAG, "tabArea : id: " + mRoomState.tabArea.id + ", userData: " + mRoomState.tabArea.userData);
        Log.i(TAG, "splitArea : id: " + mRoomState.splitArea.id + ", userData: " + mRoomState.splitArea.userData);

        Log.i(TAG, "splitArea : -------------dataBlockList------------- size : " + mRoomState.splitArea.dataBlockList.length);
        for (int i = 0; i < mRoomState.splitArea.dataBlockList.length; i++) {
            RoomWndState.DataBlock dataBlock = mRoomState.splitArea.dataBlockList[i];
            Log.i(TAG, "[ userData : " + dataBlock.userData + ", dataID :" + dataBlock.dataID + ", dataType : " + dataBlock.dataType + " ]");
        }

        Log.i(TAG, "fullArea : -------------------idSet--------------- size : " + mRoomState.fullArea.idSet.length);
        for (int i = 0; i < mRoomState.fullArea.idSet.length; i++) {
            Log.i(TAG, "id :" + mRoomState.fullArea.idSet[i]);
        }


        Log.i(TAG, "tabArea : -------------------dataBlockList--------------- size : " + mRoomState.tabArea.dataBlockList.length);
        for (int i = 0; i < mRoomState.tabArea.dataBlockList.length; i++) {
            RoomWndState.DataBlock dataBlock = mRoomState.tabArea.dataBlockList[i];
            Log.i(TAG, "[ userData : " + dataBlock.userData + ", dataID :" + Long.toHexString(dataBlock.dataID) + ", dataType : " + dataBlock.dataType + " ]");
        }

        // An empty idSet gives NOT_FULL_SCREEN. Containing both 1 and 2 gives DATA_AND_VIDEO, only
        // 1 gives DATA, and only 2 gives VIDEO. A non-empty set holding neither ID leaves fullType
        // as it was.
        if (mRoomState.fullArea.idSet.length <= 0) {
            mMeetingInfo.fullType = FullType.NOT_FULL_SCREEN;
        } else if (isValueInArray(mRoomState.fullArea.idSet, (byte) 1) && isValueInArray(mRoomState.fullArea.idSet, (byte) 2)) {
            mMeetingInfo.fullType = FullType.DATA_AND_VIDEO_FULL_SCREEN;
        } else if (isValueInArray(mRoomState.fullArea.idSet, (byte) 1)) {
            mMeetingInfo.fullType = FullType.DATA_FULL_SCREEN;
        } else if (isValueInArray(mRoomState.fullArea.idSet, (byte) 2)) {
            mMeetingInfo.fullType = FullType.VIDEO_FULL_SCREEN;
        }
        // splitArea.userData holds the relay ID set by broadcastVideoLayout (4, 6, 9, and so on),
        // narrowed to a byte.
        mMeetingInfo.videoNumber = (byte) mRoomState.splitArea.userData;
        // Both LAYOUT_MODE_DATAFULL (4) and any unknown mode fall through to the cultivate layout.
        switch (mRoomState.layoutMode) {
            case LAYOUT_MODE_DATA:
                mMeetingInfo.layoutType = LayoutType.CULTIVATE_LAYOUT;
                break;
            case LAYOUT_MODE_VIDEO:
                mMeetingInfo.layoutType = LayoutType.VIDEO_LAYOUT;
                break;
            case LAYOUT_MODE_NORMAL:
                mMeetingInfo.layoutType = LayoutType.STANDARD_LAYOUT;
                break;
            default:
                mMeetingInfo.layoutType = LayoutType.CULTIVATE_LAYOUT;
        }
        LogUtil.d(TAG, mMeetingInfo.toString());
        // Observable delivers nothing unless setChanged is called first. Observers receive the
        // MeetingInfo object as the argument.
        setChanged();
        notifyObservers(mMeetingInfo);
    }
    //=========================布局相关===========================

    /**
     * 发送白板自由布局
     */
    public void broadcastWbLayout(DataActive dataType) {
        // Switches to normal mode and refreshes the tab area from the current shares. Non-speakers
        // still update locally but send nothing.
        mRoomState.screenID = 0;
        mRoomState.layoutMode = LAYOUT_MODE_NORMAL;
        mRoomState.tabArea.dataBlockList = ShareBeanManager.getShareDataBlock();
        mRoomState.tabArea.userData = ShareBeanManager.getBaseShareBeanActiveIndex();
        if (UserModel.getInstance().getLocalUser().isMainSpeakerDone()) {
            meetingRoomConfState.WndState(mRoomState, true);
        }
        updateLayoutType(mRoomState, true);
    }

    /**
     * 发送视频自由布局
     */
    public void broadcastVideoLayout(int videoNumber) {
        mRoomState.screenID = 0;
        mRoomState.layoutMode = LAYOUT_MODE_VIDEO;
        // Example: 5 videos gives 6, 3 videos gives 4, and 10 videos gives 12.
        mRoomState.splitArea.userData = getVideoRelayID(videoNumber);
        mRoomState.splitArea.dataBlockList = videoModel.getVideosDataBlock();
        mRoomState.tabArea.dataBlockList = ShareBeanManager.getShareDataBlock();
        mRoomState.tabArea.userData = ShareBeanManager.getBaseShareBeanActiveIndex();
        if (UserModel.getInstance().getLocalUser().isMainSpeakerDone()) {
            meetingRoomConfState.WndState(mRoomState, true);
        }
        updateLayoutType(mRoomState, true);
    }

    /**
     * 重置布局状态
     */
    public void resetLayoutInfo() {
        // 讲台演示状态判断
        List<BaseShareBean> baseShareBeanfilter = ShareBeanManager.getBaseShareBeanByType
                (RoomWndState.DataType.DATA_TYPE_APPSHARE);
        // Only the first app-share bean is checked. If it is shown, the tab area is refreshed from
        // the current shares.
        if (baseShareBeanfilter.size() > 0) {
            if (baseShareBeanfilter.get(0).isShow()) {
                mRoomState.tabArea.dataBlockList = ShareBeanManager.getShareDataBlock();
                mRoomState.tabArea.userData = ShareBeanManager.getBaseShareBeanActiveIndex();
            }
        }

        LogUtil.d(TAG, "ShareBeanManager isEmpty :" + ShareBeanManager.isEmpty());
        //有分享时使用数据布局
        if (!ShareBeanManager.isEmpty()) {
            // Without shares the existing layoutMode is kept. This method never sends state, it
            // only re-derives MeetingInfo locally.
            mRoomState.layoutMode = LAYOUT_MODE_DATA;
        }
        updateLayoutType(mRoomState, true);
    }

    /**
     * 全屏切换
     *
     * @param type 全屏类型
     */
    public void broadcastFullScreenMode(FullType type) {
        // A fresh array each call, so an idSet already held by an earlier state object is not
        // altered. Types other than the three handled here leave idSet as it was.
        byte[] idSet = new byte[1];
        byte[] noFullSet = new byte[]{};
        mRoomState.fullArea.style = RoomWndState.AreaLayoutStyle.AREA_LAYOUT_STYLE_TILED.ordinal();
        if (type == FullType.NOT_FULL_SCREEN) {
            mRoomState.fullArea.idSet = noFullSet;
        } else if (type == FullType.VIDEO_FULL_SCREEN) {
            idSet[0] = 2;
            mRoomState.fullArea.idSet = idSet;
        } else if (type == FullType.DATA_FULL_SCREEN) {
            idSet[0] = 1;
            mRoomState.fullArea.idSet = idSet;
        }
        mRoomState.tabArea.dataBlockList = ShareBeanManager.getShareDataBlock();
        mRoomState.tabArea.userData = ShareBeanManager.getBaseShareBeanActiveIndex();
        mRoomState.fullArea.userData = 0;
        if (UserModel.getInstance().getLocalUser().isMainSpeakerDone()) {
            meetingRoomConfState.WndState(mRoomState, true);
        }

        updateLayoutType(mRoomState, true);
    }

    // base

    public RoomWndState getCurrentRoomWndState() {
        // The video block list is refreshed from VideoModel before returning, so callers see the
        // current videos rather than the last broadcast ones.
        mRoomState.splitArea.dataBlockList = videoModel.getVideosDataBlock();
        return mRoomState;
    }

    private boolean isValueInArray(byte[] array, byte value) {
        // binarySearch needs the array sorted ascending. The one-element sets built by
        // broadcastFullScreenMode meet that trivially.
        return Arrays.binarySearch(array, value) >= 0;
    }

    private byte getVideoRelayID(int videoNumber) {
        byte relayID = 0;
        // With no entry at or above the request (for example 100 videos), relayID stays 0 and is
        // then raised to 4.
        for (int i = 0; i < screenNum.length; i++) {
            if (screenNum[i] >= videoNumber) {
                relayID = screenNum[i];
                break;
            }
        }
        if (relayID <= VIDEO_DEFAULT)
            relayID = VIDEO_DEFAULT;
        return relayID;
    }

    /**
     * 退出房间后才会重新获取数据
     */
    public void quitRoom() {
        // Local documents and shares are cleared before the container leaves the room. The main
        // room is exited only if a conf state was registered. The singleton itself is not released
        // here.
        DocManager.clearAll();
        ShareBeanManager.clear();
        //正常退出会议的接口调用
        ConfDataContainer.getInstance().exitMeetingRoom();

        if (meetingRoomConfState != null) {
            meetingRoomConfState.ExitMainMeetingRoom();
        }
    }

    /**
     * 聊天允许
     */
    public boolean chatEnable() {
        // Read live from the current room info on each call rather than cached in MeetingInfo.
        return ConfDataContainer.getInstance().getCurrentRoomInfo().bEnableChat == 1;
    }

    public boolean p2pChatEnable() {
        return ConfDataContainer.getInstance().getCurrentRoomInfo().bEnableP2PChat == 1;
    }

    public boolean pubChatEnable() {
        return ConfDataContainer.getInstance().getCurrentRoomInfo().bEnablePubChat == 1;
    }

    public SessionState getConnectState() {
        return connectState;
    }

    //ConnectorCallback
    public void setInitMeetingListener(IInitMeetingListener initMeetingListener) {
        this.initMeetingListener = initMeetingListener;
    }

    void notifyInitMeetingCompleted() {
        if (initMeetingListener != null) {
            initMeetingListener.initMeetingCompleted(getProductType());
        }
    }

    void setMeetingRoomConfState(MeetingRoomConfState meetingRoomConfState) {
        this.meetingRoomConfState = meetingRoomConfState;
    }

    void notifySessionStateChanged(SessionState newState, long oldState) {
        // The state is stored before notifying, so a listener that calls getConnectState sees the
        // new value.
        this.connectState = newState;

        for (IConnectStateListener listener : connectListeners) {
            listener.onSessionStateChanged(newState, oldState);
        }
    }

    void notifyRoomClosed(int reason) {
        for (IConnectStateListener listener : connectListeners) {
            listener.onRoomClosed(reason);
        }
    }

    void notifyUserKicked(long kicker) {
        for (IConnectStateListener listener : connectListeners) {
            listener.onUserKicked(kicker);
        }
    }

    /**
     * 网络连接状态监听
     */
    public void addConnectStateListener(IConnectStateListener listener) {
        // Duplicate registrations are ignored, so each listener gets one callback per event.
        if (!connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
    }

    public void removeConnectStateListener(IConnectStateListener l) {
        connectListeners.remove(l);
    }

    /**
     * Drops observers and the init listener so the next getInstance rebuilds everything.
     * connectListeners goes away with the discarded instance.
     */
    static void releaseObj() {
        if (instance != null) {
            instance.deleteObservers();
            instance.initMeetingListener = null;
            instance = null;
        }
    }

    public enum SessionState {
        /**
         * 重连中
         */
        RECONNECTING,

        /**
         * 重连成功
         */
        RECONNECTED,
        /**
         * 房间已关闭
         */
        CLOSED
    }

    public enum ProductType {
        /**
         * 普通视频会议
         */
        PRODUCT_TYPE_NORMAL,

        /**
         * 课堂教育
         */
        PRODUCT_TYPE_CULTIVATE,

        /**
         * 音频会议
         */
        PRODUCT_TYPE_AUDIO_ONLY
    }

    public enum LayoutType {
        /**
         * 常规布局
         */
        STANDARD_LAYOUT,

        /**
         * 课堂布局
         */
        CULTIVATE_LAYOUT,

        /**
         * 视频布局
         */
        VIDEO_LAYOUT
    }

    public enum DataActive {
        /**
         * 默认，没有共享
         */
        DATA_DEFAULT,

        /**
         * 白板
         */
        DATA_WHITEBOARD,

        /**
         * 屏幕分享
         */
        DATA_SHARE_SCREEN,

        /**
         * 教育版 外部链接 活跃
         */
        DATA_BROWSE,

        /**
         * 共享外部文件
         */
        DATA_MEDIA_SHARE,
        /**
         * 投票分享
         */
        DATA_VOTE
    }

    public enum FullType {
        /**
         * 无全屏
         */
        NOT_FULL_SCREEN,
        /**
         * 默认的全屏类型
         */
        NORMAL_FULL_SCREEN,
        /**
         * updateLayoutType produces only NOT_FULL_SCREEN, DATA, VIDEO and DATA_AND_VIDEO.
         * NORMAL_FULL_SCREEN and DATA_WITH_VIDEO_FULL_SCREEN leave idSet unchanged when passed to
         * broadcastFullScreenMode.
         */
        DATA_FULL_SCREEN,
        /**
         * 学生视频模块是否全屏化；
         * 跟我的视频是否全屏化是
         * 一个回调的处理 这样
         * 会议中其他人的视频全屏
         * 会同步到我这多开一个窗口
         * 与会议版冲突
         */
        VIDEO_FULL_SCREEN,
        DATA_WITH_VIDEO_FULL_SCREEN,
        /**
         * 数据和视频按类型分开全屏 一般填data和video的组合
         */
        DATA_AND_VIDEO_FULL_SCREEN
    }

    public interface IInitMeetingListener {
        /**
         * 进入房间初始化完成时，回调数据类型
         */
        void initMeetingCompleted(ProductType type);
    }

    /**
     * No-op adapter so callers can override only the callbacks they need.
     */
    public static class SimpleConnectStateListener implements IConnectStateListener {

        @Override
        public void onSessionStateChanged(SessionState newState, long state) {
        }

        @Override
        public void onUserKicked(long usrID) {

        }

        @Override
        public void onRoomClosed(int reason) {

        }
    }

    public interface IConnectStateListener {
        /**
         * The second argument carries the previous state as a raw long, as passed to
         * notifySessionStateChanged.
         */
        void onSessionStateChanged(SessionState newState, long state);

        void onRoomClosed(int reason);

        void onUserKicked(long kickerID);
    }
}
