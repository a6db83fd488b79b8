/*
 * Keeps an ordered list of screens in which a screen's index is its display slot, with 0 as the
 * main slot, and opens, closes, pauses, resumes and reorders videos in response to meeting events.
 * All reordering goes through movePosition, which tells the LayoutChangeListener after each move.
 * A screen whose userId is 0 counts as empty. When no empty slot is left, findEmptyScreenIndex
 * appends a new remote screen and hands it to the listener. The constructor registers the instance
 * with HstMeetingManager as its video manager.
 */
package com.drabefen.manager.meeting.video;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.drabefen.manager.meeting.HstMeetingManager;
import com.drabefen.nativeapi.adaptor.RECORD_VIDEOITEMPOS;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.UserManager;

import java.util.ArrayList;

/**
 * 视频操作
 * 提供视频在各个screen间的移动
 * 提供对视频的相关约束准备，打开关闭控制
 */
public class VideoOperation implements HstMeetingManager.VideoManager {

    private static final String TAG = "operation";

    /**
     * Order is the display order: index 0 is the main slot, and a screen with userId 0 is treated
     * as empty.
     */
    private ArrayList<BaseScreen> screens;
    /**
     * Set by setFocusMine; in openLocalVideo it sends the local video to slot 0 or 1 instead of
     * the first empty slot.
     */
    private boolean isFocus = false;
    /**
     * When true, openUserVideo also triggers a relayout when a video lands in slot 1.
     */
    private boolean isPhotoInPhoto = false;

    private Context mContext = null;

    private LayoutChangeListener changeLayout = null;

    /**
     * num should be at least 1 so that a LocalScreen exists; openLocalVideo, closeAllVideo and
     * setLocalVideoParam use it without a null check.
     */
    public VideoOperation(Context context, int num, LayoutChangeListener listener) {
        screens = new ArrayList<BaseScreen>();
        mContext = context;
        initScreens(num);
        HstMeetingManager.getInstance(context).setVideoManager(this);

        changeLayout = listener;
    }

    public interface LayoutChangeListener {
        void onChangeLayout();

        void addView(BaseScreen screen);

        boolean judgeLayoutChange(int index);
    }

    /**
     * Index 0 gets the only LocalScreen and every other index gets a RemoteScreen, e.g. num 3
     * gives local, remote, remote. Each call appends to the existing list rather than replacing
     * it.
     */
    public void initScreens(int num) {
        for (int i = 0; i < num; i++) {
            if (i == 0) {
                screens.add(new LocalScreen(mContext));
            } else {
                screens.add(new RemoteScreen(mContext));
            }
        }
    }

    public void setBackgroundResource(int id1, int id2, int id3, int id4) {
        for (BaseScreen screen : screens) {
            screen.setBackgroundResource(id1, id2, id3, id4);
        }
    }

    public void setTextParam(FrameLayout.LayoutParams params, int bgid, int textcolor) {
        for (BaseScreen screen : screens) {
            screen.setTextParamAndBg(params, bgid, textcolor);
        }
    }

    public void setFocusMine() {
        isFocus = true;
    }

    /**
     * Returns the first LocalScreen in the current order, wherever reordering has put it, or null
     * if there is none.
     */
    public LocalScreen findLocalScreen() {
        for (BaseScreen screen : screens) {
            if (screen instanceof LocalScreen) {
                return (LocalScreen) screen;
            }
        }
        return null;
    }

    /**
     * Returns the lowest index other than location whose screen has userId 0; pass -1 to exclude
     * no index. For a remote request, an empty LocalScreen is first pushed one step back, so the
     * returned index then holds the screen that followed it. Example: with [local empty, remote
     * empty], the local screen moves to 1 and 0 is returned. The method never returns -1, because
     * it falls back to appending.
     */
    private int findEmptyScreenIndex(boolean islocal, int location) {
        for (int i = 0; i < screens.size(); i++) {
            if (screens.get(i).userId == 0 && i != location) {
                // an empty local screen is kept for the local video, so move it one step back
                if (!islocal && screens.get(i) instanceof LocalScreen) {
                    if (i == screens.size() - 1) {
                        addRemoteScreen();
                    }
                    movePosition(i, i + 1);
                }
                return i;
            }
        }

        // e.g. only local video screen, should add a remote screen
        addRemoteScreen();

        return screens.size() - 1;
    }

    /**
     * Uses changeLayout without a null check, so the listener must already be set when this runs.
     */
    private void addRemoteScreen() {
        RemoteScreen remoteScreen = new RemoteScreen(mContext);
        screens.add(remoteScreen);
        changeLayout.addView(remoteScreen);
    }

    /**
     * Returns -1 when the list holds no RemoteScreen.
     */
    public int findFirstUnlocalScreenIndex() {
        for (int i = 0; i < screens.size(); i++) {
            if (screens.get(i) instanceof RemoteScreen) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches on userId alone, so for a user showing several media it returns the first of their
     * screens. An id of 0 finds the first empty screen.
     */
    public int findScreenIndex(long userId) {
        for (int i = 0; i < screens.size(); i++) {
            if (screens.get(i).userId == userId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches userId and mediaId together, which identifies a single stream.
     */
    public int isScreenExistIndex(long id, int mediaId) {
        for (int i = 0; i < screens.size(); i++) {
            if (screens.get(i).userId == id && screens.get(i).mediaId == mediaId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Brings a user who has no screen into slot 0. A free screen found at index k > 0 is moved to
     * the front first, then each channel whose state is 2 is opened on slot 0.
     */
    private void exchangeMainUnexsit(RoomUserInfo user) {
        int lastLocation = findEmptyScreenIndex(false, -1);
        if (lastLocation == -1) {
            lastLocation = findFirstUnlocalScreenIndex();
            screens.get(lastLocation).closeVideo();
            movePosition(lastLocation, 0);
        } else if (lastLocation > 0) {
            movePosition(lastLocation, 0);
        }

        for (int i = 0; i < user.vclmgr.getChannelCount(); i++) {
            if (user.vclmgr.getChannelState(i) == 2) {
                screens.get(0).openVideo(user.dwUserID, (byte) i);
            }
        }
    }

    /**
     * Moves one screen by removing it and inserting it at end, which shifts the screens in
     * between. Example: start 3, end 0 turns [a,b,c,d] into [d,a,b,c]. Equal or out-of-range
     * indices return without notifying the listener.
     */
    private void movePosition(int start, int end) {

        Log.i(TAG, "start : " + start + " , to : " + end);

        if (start == end) {
            return;
        }
        if (start < 0 || end < 0 || start > screens.size() - 1 || end > screens.size() - 1) {
            return;
        }
        BaseScreen screen = screens.remove(start);
        screens.add(end, screen);

        if (changeLayout != null) {
            changeLayout.onChangeLayout();
        }
    }

    /**
     * 根据分页大小显示视频，其余的视频暂停
     *
     * @param pageSize
     */
    public void showVisibleVideo(int pageSize) {
        // Only occupied screens are touched. Those in the first pageSize slots resume and the rest
        // pause, e.g. pageSize 4 with six occupied screens resumes 0–3 and pauses 4 and 5.
        for (int i = 0; i < screens.size(); i++) {
            if (screens.get(i).userId != 0) {
                if (i < pageSize) {
                    screens.get(i).restartVideo();
                } else {
                    screens.get(i).pauseVideo();
                }
            }

        }
    }

    /**
     * 显示指定index的视频
     * （其他的视频暂停）
     *
     * @param index
     */
    public void showVisibleVideoByIndex(int index) {
        // Unlike showVisibleVideo, every screen is touched, empty ones included. An index outside
        // the list pauses them all.
        for (int i = 0; i < screens.size(); i++) {
            if (i == index) {
                screens.get(i).restartVideo();
            } else {
                screens.get(i).pauseVideo();
            }
        }
    }

    public void setIsPhotoInPhto(boolean is) {
        isPhotoInPhoto = is;
    }

    @Override
    public ArrayList<BaseScreen> getScreens() {
        return screens;
    }

    @Override
    public void followVideos(RECORD_VIDEOITEMPOS[] videos) {

        // A null array leaves the order unchanged.
        if (null == videos) {
            return;
        }

        // index is the next target slot, starting at 0. Records without a positive user id are
        // skipped. A record advances index when its stream is on a screen, or whenever there are
        // at least as many records as screens. In that second case a missing stream gives ret -1,
        // which movePosition ignores.
        int index = 0;
        for (RECORD_VIDEOITEMPOS video : videos) {
            if (video.dwUserID <= 0) {
                continue;
            }

            int ret = isScreenExistIndex(video.dwUserID, video.bMediaID);

            if (videos.length >= screens.size() || ret != -1) {
                if (ret != index) {
                    movePosition(ret, index);
                }
                index++;
            }

        }
    }

    @Override
    public void openLocalVideo() {
        //设置本地视频打开
        LocalScreen screen = findLocalScreen();

        // Taken before the local screen opens and with islocal true, so an empty LocalScreen is
        // not pushed back. The same slot is checked for visibility at the end.
        int lastLocation = findEmptyScreenIndex(true, -1);
        screen.openVideo();
        int index = findScreenIndex(screen.userId);

        Log.i(TAG, "localuserid : " + screen.userId + ", index : " + index);

        // With focus on self, the local video goes to slot 1 if it is not already first and slot 0
        // belongs to a user whose bDataState is 2; otherwise it goes to slot 0. Without focus, it
        // goes to 0 only when the local user's own bDataState is 2, and otherwise to lastLocation.
        if (isFocus) {
            if (index != 0 && UserManager.GetInstance().GetUser(screens.get(0).userId).bDataState == 2) {
                movePosition(index, 1);
            } else {
                movePosition(index, 0);
            }
        } else {
            if (UserManager.GetInstance().GetUser(screen.userId).bDataState == 2) {
                movePosition(index, 0);
            } else {
                movePosition(index, lastLocation);
            }
        }

        // A false answer from the listener pauses the screen at lastLocation right away.
        boolean visible = changeLayout.judgeLayoutChange(lastLocation);
        if (!visible) {
            screens.get(lastLocation).pauseVideo();
        }
    }

    @Override
    public void openLocalMainVideo() {
        Log.i(TAG, "open local main speaker video");
        LocalScreen screen = findLocalScreen();

        screen.openVideo();
        int index = findScreenIndex(screen.userId);

        // Moves only when the local screen is not already first; -1 (not found) moves nothing.
        if (index > 0) {
            movePosition(index, 0);
        }
    }

    @Override
    public void openRemoteMainVideo(RoomUserInfo user) {
        int index = findScreenIndex(user.dwUserID);

        // Returns at once when the user already holds slot 0. A user who has a screen is moved to
        // the front. A user without one is brought in by exchangeMainUnexsit, but only if some
        // channel has bState 2.
        if (index == 0) {
            return;
        }

        if (index > 0) {
            movePosition(index, 0);
        } else {
            if (null == user.vclmgr || 0 == user.vclmgr.getChannelCount()) {
                return;
            }
            for (int i = 0; i < user.vclmgr.getChannelCount(); i++) {
                if (user.vclmgr.getChannel((byte) i).bState == 2) {
                    exchangeMainUnexsit(user);
                    break;
                }
            }
        }
    }

    @Override
    public int openUserVideo(long id, int mediaId) {
        // A stream already on screen keeps its slot and that index is returned, so repeated calls
        // add no duplicates.
        int exsitIndex = isScreenExistIndex(id, mediaId);
        if (exsitIndex >= 0) {  //已经打开
            return exsitIndex;
        }

        int index = findEmptyScreenIndex(false, -1);
        if (index == -1) {
            return index;
        }
        Log.i(TAG, "open video index : " + index);
        screens.get(index).openVideo(id, (byte) mediaId);

        if (isPhotoInPhoto && index == 1) {
            changeLayout.onChangeLayout();
        }

        // As in openLocalVideo, a false answer from the listener pauses the new video at once.
        boolean visible = changeLayout.judgeLayoutChange(index);
        if (!visible) {
            screens.get(index).pauseVideo();
        }
        return index;
    }

    @Override
    public void closeVideo(long id, int mediaId) {
        // After a match is closed, it is moved to the first empty slot other than its own index i.
        // A remote screen is appended if there is none.
        for (int i = 0; i < screens.size(); i++) {
            if (screens.get(i).userId == id && screens.get(i).mediaId == mediaId) {
                screens.get(i).closeVideo();
                int location = findEmptyScreenIndex(false, i);
                movePosition(i, location);
            }
        }
    }

    @Override
    public void closeUserVideo(RoomUserInfo user) {
        if (user == null) {
            return;
        }
        // The outer loop runs once per channel, while the inner loop closes every screen of the
        // user whatever its mediaId. Each closed screen is moved as in closeVideo. user.vclmgr
        // must be non-null.
        for (int i = 0; i < user.vclmgr.getChannelCount(); i++) {
            for (int j = 0; j < screens.size(); j++) {
                if (screens.get(j).userId == user.dwUserID) {
                    screens.get(j).closeVideo();
                    int location = findEmptyScreenIndex(false, j);
                    movePosition(j, location);
                }
            }
        }
    }

    @Override
    public void closeAllVideo() {
        // Closes every occupied screen, then releases the local screen's video, which requires a
        // LocalScreen in the list.
        for (BaseScreen screen : screens) {
            if (screen.userId != 0) {
                screen.closeVideo();
            }
        }
        LocalScreen screen = findLocalScreen();
        screen.releaseVideo();
    }

    @Override
    public boolean isOpenVideo(long id) {
        // 0 marks an empty screen, so it is never reported as an open video.
        if (id == 0) {
            return false;
        }
        for (BaseScreen screen : screens) {
            if (id == screen.userId) {
                return true;
            }
        }
        return false;
    }

    /*
     * 设置本地视频参数信息
     *
     * @param videoParam 视频参数信息
     */
    @Override
    public void setLocalVideoParam(VideoParam videoParam) {
        // Requires a LocalScreen in the list, since findLocalScreen returns null otherwise.
        findLocalScreen().setVideoParam(videoParam);
    }
}
