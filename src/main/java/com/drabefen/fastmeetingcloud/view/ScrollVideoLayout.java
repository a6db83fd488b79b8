/*
 * Hosts a horizontal strip of video windows with a toolbar (hide and zoom buttons) and a draggable
 * ball that brings the strip back. Two flags drive it: isScrollViewShown picks strip-plus-toolbar
 * or ball-only, and isScrollViewSingle picks a full-width strip with a three-screen arrangement or
 * a strip one block wide with a one-screen arrangement. Each transition updates visibility,
 * applies layout params through setScrollLayoutParams, and calls pauseOrRestartScrollVideos on the
 * VideoController (true on collapse, false on expand), so setVideoController has to run before any
 * button, reset or zoom call.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.presenter.VideoController;
import com.drabefen.fastmeetingcloud.util.DeviceUtils;
import com.drabefen.fastmeetingcloud.util.LogUtil;

import java.util.ArrayList;

public class ScrollVideoLayout extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "ScrollVideoLayout";

    public static final int VIDEO_MARGIN_LEFT_RIGHT = 6;


    /**
     * True while the strip and toolbar are showing, false while collapsed to the ball; the reset
     * and visibility methods read it to restore the right pair.
     */
    private boolean isScrollViewShown = true ;
    /**
     * True when zoomed to a single block; passed as the "small" argument to setScrollLayoutParams
     * and selects the one-screen arrangement.
     */
    private boolean isScrollViewSingle = false ;


    ImageView closeImageView;
    ImageView zoomImageView;
    ImageView ballImageView;
    RelativeLayout scrollToolBar;
    VideoHorizontalScrollView scrollView;

    private Context mContext ;

    private VideoController videoController ;


    public ScrollVideoLayout(Context context) {
        this(context, null);
    }

    public ScrollVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context ;
        Log.e("ScrollView", "" + context);
        LayoutInflater.from(context).inflate(R.layout.view_scroll_video, this ,true);

        scrollToolBar = findViewById(R.id.rlayout_ScrollView_video_top);
        scrollView = findViewById(R.id.horizontalScrollView_video);
        closeImageView = findViewById(R.id.iv_video_hide);
        zoomImageView = findViewById(R.id.iv_video_zoom);
        ballImageView = findViewById(R.id.iv_video_ball);

        closeImageView.setOnClickListener(this);
        zoomImageView.setOnClickListener(this);
        ballImageView.setOnClickListener(this);
        // The ball has both a touch and a click listener; the touch listener returns false for
        // short taps so the click still reaches onClick.
        ballImageView.setOnTouchListener(touchBallListener);

        // Starts with toolbar and ball both gone even though isScrollViewShown is true; callers
        // restore the proper pair via resetLayoutStateOnLayoutChange or the setToolAndButtonStatus
        // methods.
        setToolBarAndButtonVisible(false, false);
    }

    public ScrollVideoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Must be called before any method that reaches videoController. Seeds the strip with the
     * controller's initial views and hands it the screen metrics for sizing, then shows it.
     */
    public void setVideoController(VideoController videoController) {
        this.videoController = videoController ;

        scrollView.addInitVideoViews(this.videoController.getScrollVideoScreenViews());

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics() ;

        scrollView.setDisplayMetrics(displayMetrics);

        scrollView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId() ;

        if (id == R.id.iv_video_hide) {
            //关闭展开
            shrinkScrollVideoLayout();
        } else if (id == R.id.iv_video_zoom) {
            //放大或缩小VideoScrollView
            zoomScrollViewLayout(!isScrollViewSingle);
        } else if (id == R.id.iv_video_ball) {
            // Reached only for short ball taps, since the touch listener consumes the up event of
            // a press longer than 200 ms.
            expandedScrollVideoLayout();
        }
    }


    /**
     * 关闭ScrollVideoLayout
     */
    private void shrinkScrollVideoLayout() {
        isScrollViewShown = false ;

        scrollView.setVisibility(INVISIBLE);
        setToolBarAndButtonVisible(false, true);
        // Videos stay paused while collapsed; expandedScrollVideoLayout restarts them.
        videoController.pauseOrRestartScrollVideos(true);
    }

    /**
     * 展开ScrollVideoLayout
     */
    private void expandedScrollVideoLayout() {
        isScrollViewShown = true ;

        scrollView.setVisibility(VISIBLE);
        setToolBarAndButtonVisible(true, false);
        // Re-applies sizing for the remembered zoom state before the videos restart.
        setScrollLayoutParams(isScrollViewSingle);
        videoController.pauseOrRestartScrollVideos(false);
    }


    /**
     * 布局变化时恢复ScrollVideoLayout的状态
     */
    public void resetLayoutStateOnLayoutChange() {

        // 设置横纵屏时视频窗口排列状态
        adjustScreenViews();

        // 恢复之前VideoLayout的展开或缩放状态
        if (isScrollViewShown) {
            scrollView.setVisibility(VISIBLE);
            setToolBarAndButtonVisible(true, false);
        } else {
            scrollView.setVisibility(INVISIBLE);
            setToolBarAndButtonVisible(false, true);
        }

        // 刷新ScrollView的layout params
        setScrollLayoutParams(isScrollViewSingle);

        // 重启之前停止的视频采集发送
        if (isScrollViewShown) {
            // When collapsed nothing is called here, so videos paused by shrinkScrollVideoLayout
            // stay paused.
            videoController.pauseOrRestartScrollVideos(false);
        }
    }



    /**
     * 调整当前显示窗口的排布状态（大窗口还是小窗口）
     */
    public void adjustScreenViews() {
        if (isScrollViewSingle) {
            videoController.adjustCultivateLayoutOneScreens();
        } else {
            videoController.adjustCultivateLayoutThreeScreens();
        }
    }


    /**
     * 讲ScrollView展开，同时并排列排的为VideoLayout的一个窗口
     */
    public void expendScrollVideoOnVideoLayout() {

        // Shows the strip with neither toolbar nor ball and forces full-width sizing, but leaves
        // both flags untouched, so a later reset returns to the remembered state.
        scrollView.setVisibility(VISIBLE);
        setToolBarAndButtonVisible(false, false);

        setScrollLayoutParams(false);
        videoController.pauseOrRestartScrollVideos(false);
    }


    private void zoomScrollViewLayout(boolean zoomSingle) {

        // Params come from the argument before the flag is stored; onClick passes the negated
        // flag, so each zoom click flips between single and full-width.
        setScrollLayoutParams(zoomSingle);

        isScrollViewSingle = zoomSingle ;

        // 根据ScrollView放大或缩小，调整VideoLayout的窗口排列方式
        if (zoomSingle) {
            videoController.adjustCultivateLayoutOneScreens();
        } else {
            videoController.adjustCultivateLayoutThreeScreens();
        }
    }

    /**
     * true gives a toolbar one third of the screen wide and a strip sized to its first block;
     * false makes both match the parent width. The strip is then told the same state.
     */
    private void setScrollLayoutParams(boolean isZoomStateSmall) {
        // 设置视频滚动条状态
        setToolLayoutParams(isZoomStateSmall);
        setHScrollViewParams(isZoomStateSmall);
        scrollView.updateScrollLayoutState(isZoomStateSmall);
    }


    /**
     * 小图标拖动事件
     */
    View.OnTouchListener touchBallListener = new View.OnTouchListener() {
        private static final String TAG = "touchBallListener";
        private int lastX;
        private int lastY;
        private long downTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics() ;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtil.i(TAG, "ACTION_DOWN");
                    // The down time lets ACTION_UP tell a tap from a drag; raw coordinates are
                    // screen-based, so deltas stay correct while the view itself moves.
                    downTime = System.currentTimeMillis();
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    LogUtil.i(TAG, "ACTION_MOVE");
                    int dx = (int) (event.getRawX() - lastX);
                    int dy = (int) (event.getRawY() - lastY);

                    // Shifts all four edges by the delta since the last event, then clamps to the
                    // display; e.g. a 40 px ball at left 10 dragged by -25 gives left -15, clamped
                    // to 0 with right 40.
                    int left = ballImageView.getLeft() + dx;
                    int top = ballImageView.getTop() + dy;
                    int right = ballImageView.getRight() + dx;
                    int bottom = ballImageView.getBottom() + dy;

                    if (left < 0) {
                        left = 0;
                        right = ballImageView.getWidth();
                    }
                    // 不允许小圆点到屏幕外边
                    if (top < 0) {
                        bottom = ballImageView.getHeight();
                        top = 0;
                    }
                    if (right > displayMetrics.widthPixels) {
                        right = displayMetrics.widthPixels;
                        left = right - ballImageView.getWidth();
                    }
                    if (bottom > displayMetrics.heightPixels) {
                        bottom = displayMetrics.heightPixels;
                        top = bottom - ballImageView.getHeight();
                    }
                    // layout() moves the view at once without a layout pass; the margins are
                    // synced on ACTION_UP so a later layout keeps the position.
                    ballImageView.layout(left, top, right, bottom);

                    ballImageView.invalidate();

                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtil.i(TAG, "ACTION_UP");
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ballImageView
                            .getLayoutParams();
                    // Converts the dropped position into right and top margins, e.g. parent width
                    // 1080 and ball right 1000 give rightMargin 80.
                    params.rightMargin = ScrollVideoLayout.this.getWidth() - ballImageView.getRight();
                    params.topMargin = ballImageView.getTop();
                    ballImageView.setLayoutParams(params);

                    // Presses over 200 ms count as drags: returning true consumes the up event so
                    // no click fires; shorter presses fall through to return false and the click
                    // expands the strip.
                    if (System.currentTimeMillis() - downTime > 200) {
                        // 防止拖动以后图标still保持在pressed状态
                        ballImageView.setPressed(false);
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };



    public void setToolAndButtonStatusInDataLayout() {
        if (isScrollViewShown) {
            setToolBarAndButtonVisible(true, false);
        } else {
            setToolBarAndButtonVisible(false, true);
        }
    }

    /**
     * Hides both, leaving the strip itself and the flags as they are.
     */
    public void setToolAndButtonStatusInVideoLayout() {
        setToolBarAndButtonVisible(false, false);
    }

    /**
     * 调整滚动条的Layout Params
     */
    private void setToolLayoutParams(boolean layoutSizeSmall) {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) scrollToolBar.getLayoutParams();
        if (layoutSizeSmall) {
            // Integer division, e.g. a screen width of 1080 gives 360.
            params.width = (int) DeviceUtils.getScreenWidth() / 3;
            params.height = LayoutParams.WRAP_CONTENT;
        } else {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.WRAP_CONTENT;
        }
        scrollToolBar.setLayoutParams(params);

        // The icon follows the state: full-state drawable while small, small-state drawable while
        // full-width.
        int resId = layoutSizeSmall
                ? R.drawable.scoller_video_zoom_full_state
                : R.drawable.scoller_video_zoom_small_state;
        zoomImageView.setImageResource(resId);
    }



    public void setHScrollViewParams(boolean isScrollSizeSmall) {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        // Small mode sizes the strip to one block, read from its first child; when there is none,
        // the previous width and height are kept.
        if (isScrollSizeSmall) {
            // get a video surface view
            VideoScreenView videoSurfaceView
                    = (VideoScreenView)scrollView.getFirstBlock();
            if (null != videoSurfaceView) {
                params.width = videoSurfaceView.getVideoBlockWidth();
                params.height = videoSurfaceView.getVideoBlockHeight();
            }
        } else {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.WRAP_CONTENT;
        }
        scrollView.setLayoutParams(params);
    }


    public void addVideoAtLastPosition(VideoScreenView videoScreenView) {
        scrollView.addVideoAtLast(videoScreenView);
    }


    public void addVideoAtFirstPosition(VideoScreenView videoScreenView) {
        scrollView.addBigVideoAtFirst(videoScreenView);
    }

    /**
     * 从ScrollView上移除视频显示窗口
     *
     * @param videoScreenView 移除的视频显示窗口
     */
    public void removeVideoScreen(VideoScreenView videoScreenView) {
        scrollView.removeVideoScreenView(videoScreenView);
    }

    public void updateVideoScreens(ArrayList<VideoScreenView> videoScreens) {
        scrollView.updateVideoPosition(videoScreens);
    }


    private void setToolBarAndButtonVisible(boolean toolsVisiable, boolean ballVisiable) {
        // Toolbar and ball use GONE rather than INVISIBLE so they give up their layout space.
        int visibility     = toolsVisiable ? VISIBLE : GONE;
        int ballVisibility = ballVisiable  ? VISIBLE : GONE;

        scrollToolBar.setVisibility(visibility);
        closeImageView.setVisibility(visibility);
        zoomImageView.setVisibility(visibility);
        ballImageView.setVisibility(ballVisibility);

        LogUtil.d(TAG, "toolBarVisible :" + toolsVisiable
                +"; ballVisibility : " + ballVisiable);
    }



    public void setScrollViewVisibility(int visibility) {
        // The strip becomes visible only if asked for VISIBLE and not collapsed; any other
        // request, GONE included, becomes INVISIBLE.
        if (isScrollViewShown && visibility == VISIBLE) {
            setScrollerVisibility(VISIBLE);
        } else {
            setScrollerVisibility(INVISIBLE);
        }
    }

    public void setAllStuffInvisible() {
        // Also hides the strip, but unlike shrinkScrollVideoLayout leaves isScrollViewShown and
        // the videos unchanged.
        setToolBarAndButtonVisible(false, false);
        setScrollerVisibility(INVISIBLE);
    }

    private void setScrollerVisibility(int visiblity) {

        if (visiblity == VISIBLE) {
            if (scrollView.getVisibility() != VISIBLE) {
                scrollView.setVisibility(VISIBLE);
            }
        } else {
            scrollView.setVisibility(visiblity);
        }
    }

}
