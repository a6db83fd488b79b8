/*
 * Runs screen-share viewing: a singleton, created on first use, owns a static SurfaceView that the
 * native VncViewMP renders into. startShareScreen registers an app-share bean with
 * ShareBeanManager and starts the VNC viewer. stopShareScreen stops the viewer and removes every
 * app-share bean. The SurfaceHolder callbacks rebind the view to the viewer or detach it as the
 * surface changes, and native notifications and speaker updates go out to every registered
 * VNCStateChangeListener.
 */
package com.drabefen.manager.meeting.share;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drabefen.manager.application.BaseApplication;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.nativeapi.adaptor.RoomWndState.DataType;
import com.drabefen.nativeapi.interfaces.VncViewMP;
import com.drabefen.nativeapi.interfaces.VncViewMPNotify;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏幕共享的逻辑
 */
public class ShareScreenModel implements SurfaceHolder.Callback, VncViewMPNotify {
    /**
     * 是否正在共享屏幕
     */
    private boolean isStartShareScreen = false;
    /**
     * Built once by getInstance; releaseObj drops it so the next call builds a new one.
     */
    private static ShareScreenModel instance;

    /**
     * Static, so it outlives releaseObj; only onDestroy or setSurfaceView replace it.
     */
    private static SurfaceView surfaceView;
    /**
     * VNC对象状态的监听
     */
    private List<VNCStateChangeListener> vncStateChangeListenerList = null;

    private ShareScreenModel(Context context) {
        initShareScreen(context);
    }

    /**
     * 屏幕共享监听回调
     */
    public interface VNCStateChangeListener{
        /**
         * 主讲人变换信息监听
         */
        public void vncStateChange(BaseUser user);

        void vncViewMPNotify();
    }

    /**
     * VNC状态改变的回调监听
     * @param  nNotify  有关VNC描述消息类型索引
	 * @param  wParam   根据不同消息类型，该参数代表不同的内容
     */
    @Override
    public void OnVncViewMPNotify(long nNotify, long wParam) {
        if(vncStateChangeListenerList != null){
            for (VNCStateChangeListener vncStateChangeListener : vncStateChangeListenerList) {
                // Both native arguments are dropped; listeners are only told that a notification
                // arrived.
                vncStateChangeListener.vncViewMPNotify();
            }
        }
    }

    public static ShareScreenModel getInstance() {
        if (instance == null) {
            // Built with the application context, never with a caller's context.
            instance = new ShareScreenModel(BaseApplication.getContext());
        }
        return instance;
    }

    /**
     * 初始化屏幕共享
     * @param context
     */
    public void initShareScreen(Context context){
        // An existing view is kept, so a view supplied by setSurfaceView survives later calls.
        if(surfaceView == null){
            surfaceView = new SurfaceView(context);
        }
    }

    public void addVncStateChangeListener(VNCStateChangeListener vncStateChangeListener) {
        if(vncStateChangeListenerList == null){
            // The list is created on first registration; a listener added twice is notified twice.
            vncStateChangeListenerList = new ArrayList<>();
        }
        vncStateChangeListenerList.add(vncStateChangeListener);
    }

    /**
     * 更新VNC状态
     */
    public void updateVncState(BaseUser baseUser) {
        // Listeners hear about the user only when isMainSpeakerDone is true; baseUser is read only
        // when the listener list exists.
        if(vncStateChangeListenerList != null && baseUser.isMainSpeakerDone()) {
            for (VNCStateChangeListener vncStateChangeListener : vncStateChangeListenerList) {
                vncStateChangeListener.vncStateChange(baseUser);
            }

        }
    }

    /**
     * 开始屏幕共享
     * @param userId
     */
    public void startShareScreen(long userId) {
        BaseShareBean shareBean = new BaseShareBean();
        shareBean.setType(DataType.DATA_TYPE_APPSHARE);
        shareBean.setTitle(UserModel.getInstance().getMainSpeakerUser().getNickName() + "的屏幕共享");
        // Every screen-share bean uses id 0, so while one is registered a repeated start adds no
        // second bean, because addBean keeps the first.
        shareBean.setId(0);
        // Added hidden; setShareScreenIsShowing later makes it the shown bean.
        shareBean.setIsShow(false);
        ShareBeanManager.addBean(shareBean);
        // This model is passed as the notify target, so the viewer's notifications arrive in
        // OnVncViewMPNotify.
        VncViewMP.getInstance().StartVncViewMP(userId, surfaceView, this);
        isStartShareScreen = true;
    }

    /**
     * 停止屏幕共享，恢复界面的显示
     */
    public void stopShareScreen() {
        VncViewMP.getInstance().StopVncViewMP();
        isStartShareScreen = false;
        // Removes every app-share bean, not only the one startShareScreen added.
        ShareBeanManager.removeByType(DataType.DATA_TYPE_APPSHARE);
    }

    /**
     * 设置View显示在前台，屏幕共享显示状态
     */
    public void setShareScreenIsShowing() {
        ShareBeanManager.setIsShowByType(DataType.DATA_TYPE_APPSHARE);
    }

    /**
     * 判断当前是否正在进行屏幕共享
     * @return
     */
    public boolean isStartShareScreen() {
        return isStartShareScreen;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        ShareScreenModel.surfaceView = surfaceView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        VncViewMP.getInstance().SetView(surfaceView);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        VncViewMP.getInstance().SetView(surfaceView);
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the viewer when the surface goes away.
        VncViewMP.getInstance().SetView((SurfaceView)null);
    }


    public void onDestroy() {
        // getSurfaceView returns null after this until setSurfaceView or initShareScreen supplies
        // a view.
        surfaceView = null;

    }

    public static void releaseObj() {
        if (instance != null) {
            if (instance.vncStateChangeListenerList != null) {
                instance.vncStateChangeListenerList.clear();
            }
            // Listeners are cleared before the instance is dropped.
            instance.vncStateChangeListenerList = null;
            instance = null;
        }
    }
}
