/*
 * A horizontal strip of VideoScreenView tiles held in one horizontal LinearLayout, which every
 * constructor creates. Tiles can be inserted at the front, at the end before empty placeholders,
 * or at a given index, and each insert first detaches the view from any old parent. When a touch
 * ends, a runnable checks scrollX every 10 ms until it stops changing. It then snaps the strip to
 * whole tiles, and keeps remote video playing only for a three-tile window, pausing the rest.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.drabefen.fastmeetingcloud.util.LogUtil;

import java.util.ArrayList;

public class VideoHorizontalScrollView extends HorizontalScrollView {
    private String TAG = "HstHorizontalScrollView";

    /**
     * A scratch list reused by updateVideoPosition and cleared at the start of each call.
     */
    private ArrayList<VideoScreenView> changedViewList = new ArrayList<>();

    /**
     * Both values stay 0 until setDisplayMetrics receives non-null metrics. Snapping does not read
     * this field; it uses each tile's own getVideoBlockWidth.
     */
    public int videoBlockWidth = 0;
    public int videoBlockHeight = 0;
    /**
     * These margins are subtracted straight from widthPixels, so they are treated as pixels.
     */
    public static final int VIDEO_MARGIN_LEFT = 6;
    public static final int VIDEO_MARGIN_RIGHT = 6;
    public static final int VIDEO_MARGIN_TOP = 8;
    public static final int VIDEO_MARGIN_BOTTOM = 8;
    /**
     * Three tiles fill one screen width. The same count also appears as literal 3 and 2 in
     * dealVideoOnScrollView.
     */
    public static final int DEFAULT_VIDEO_COUNT = 3;

    private LinearLayout childLinearLayout;
    private DisplayMetrics displayMetrics;

    /**
     * When true, isVideoScreenScrollable returns true whatever the tile count is.
     */
    private boolean isScrollLayoutSingle;


    public VideoHorizontalScrollView(Context context) {
        super(context);
        addDirectChildView();
    }

    public VideoHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addDirectChildView();
    }

    public VideoHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addDirectChildView();
    }

    /**
     * HorizontalScrollView takes a single direct child, so every tile is added to this inner
     * layout. The touch listener returns false, so events still reach onTouchEvent.
     */
    private void addDirectChildView() {
        childLinearLayout = new LinearLayout(getContext());
        childLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER;
        childLinearLayout.setLayoutParams(layoutParams1);
        setOnTouchListener(new HorizontalScrollViewOnTouch());
        addView(childLinearLayout);
    }

    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
        if (displayMetrics != null) {
            // For example, with widthPixels 1080 the width is (1080 - 12*3)/3 = 1044/3 = 348, and
            // the height is set equal, giving square blocks.
            videoBlockWidth = ((displayMetrics.widthPixels) - (VIDEO_MARGIN_LEFT + VIDEO_MARGIN_RIGHT) * DEFAULT_VIDEO_COUNT) / DEFAULT_VIDEO_COUNT;
            videoBlockHeight = videoBlockWidth;
        }
    }

    public void addInitVideoViews(ArrayList<VideoScreenView> videoScreenViews) {
        // Walking backwards and inserting each tile at index 0 keeps the list order. For [A,B,C],
        // C goes in first, then B before it, then A, giving A,B,C ahead of any existing children.
        for (int i = videoScreenViews.size() - 1; i >= 0; i--) {
            VideoScreenView videoScreenView = videoScreenViews.get(i);
            initVideoScreens(videoScreenView);
        }
    }

    public void initVideoScreens(VideoScreenView videoScreenView) {
        // The flag is set before setVideoScreenParams because that method reads
        // isVideoInScrollView to choose the params.
        videoScreenView.setVideoInScrollView(true);
        setVideoScreenParams(videoScreenView);
        removeChildFromParent(videoScreenView);
        childLinearLayout.addView(videoScreenView, 0);
    }

    public void addBigVideoAtFirst(VideoScreenView videoScreenView) {
        // Null views and views without a surfaceView are ignored. Unlike the other inserts, the
        // in-scroll params go on the surfaceView, not on the tile.
        if (videoScreenView == null || videoScreenView.surfaceView == null) {
            return;
        }
        videoScreenView.setVideoInScrollView(true);
        ViewGroup.LayoutParams layoutParams = videoScreenView.getVideoScreenViewParams(true);
        videoScreenView.surfaceView.setLayoutParams(layoutParams);
        videoScreenView.updateVideoZOrder();
        removeChildFromParent(videoScreenView);
        childLinearLayout.addView(videoScreenView, 0);
    }

    public void addVideoAtLast(VideoScreenView videoScreenView) {
        videoScreenView.setVideoInScrollView(true);
        setVideoScreenParams(videoScreenView);
        removeChildFromParent(videoScreenView);
        // Insert before the first placeholder without video, or at the end if there is none
        int finalIndex = childLinearLayout.getChildCount();
        for (int i = 0; i < childLinearLayout.getChildCount(); i++) {
            // Every child is cast to VideoScreenView. Removal happened above, so a tile already in
            // this layout is not counted. With children [A, B, P], where P has no video info,
            // finalIndex is 2 and the tile lands before P.
            VideoScreenView videoScreenView1 = (VideoScreenView) childLinearLayout.getChildAt(i);
            if (videoScreenView1 != null && videoScreenView1.getVideoInfo() == null) {
                finalIndex = i;
                break;
            }

        }

        childLinearLayout.addView(videoScreenView, finalIndex);
    }

    public void removeVideoScreenView(VideoScreenView videoScreenView) {
        removeChildFromParent(videoScreenView);
    }

    public int getVideoScreenCount() {
        return childLinearLayout.getChildCount();
    }

    /**
     * Position must lie between 0 and the child count after removal, or addView throws
     * IndexOutOfBoundsException.
     */
    public void addVideoAtPosition(VideoScreenView videoScreenView, int position) {
        videoScreenView.setVideoInScrollView(true);
        setVideoScreenParams(videoScreenView);
        removeChildFromParent(videoScreenView);
        childLinearLayout.addView(videoScreenView, position);
    }

    public void updateVideoPosition(ArrayList<VideoScreenView> videoScreenViews) {
        LogUtil.d(TAG, "--------------updateVideoPosition----------------------");

        // The first pass compares every desired tile with the current child at its index before
        // anything moves. The second pass re-inserts only the mismatched tiles. Current [A,B,C]
        // and desired [B,A,C] mark B and A. B then moves to 0 and A to 1, while C is left alone.
        // indexOf returns the first match, so a tile listed twice maps to one position.
        changedViewList.clear();

        for (VideoScreenView videoScreenView : videoScreenViews) {
            int position = videoScreenViews.indexOf(videoScreenView);
            VideoScreenView tempView = (VideoScreenView) childLinearLayout.getChildAt(position);
            // An index beyond the current children gives null, so that tile is not marked and is
            // not inserted.
            if (tempView != null && !tempView.equals(videoScreenView)) {
                changedViewList.add(videoScreenView);
            }
        }

        for (VideoScreenView videoScreenView : videoScreenViews) {
            int position = videoScreenViews.indexOf(videoScreenView);
            if (changedViewList.contains(videoScreenView)) {
                addVideoAtPosition(videoScreenView, position);
            }
        }
    }

    public void updateScrollLayoutState(boolean isScrollLayoutSingle) {
        // This value is only stored here and read by isVideoScreenScrollable.
        this.isScrollLayoutSingle = isScrollLayoutSingle;
    }

    public void clearVideoScreenViews() {
        childLinearLayout.removeAllViews();
    }

    private void setVideoScreenParams(VideoScreenView videoScreenView) {
        ViewGroup.LayoutParams layoutParams = videoScreenView.getVideoScreenViewParams(videoScreenView.isVideoInScrollView());
        videoScreenView.setLayoutParams(layoutParams);
        videoScreenView.updateVideoZOrder();
    }

    public View getFirstBlock() {
        return childLinearLayout.getChildAt(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Movement cancels any pending poll, and lifting the finger starts one. The event always
        // goes on to super, so normal dragging and flinging still happen.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.i("onTouchEvent:", " MotionEvent.ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.i("onTouchEvent:", " MotionEvent.ACTION_MOVE");
                mHandler.removeCallbacks(scrollRunnable);
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.i("onTouchEvent:", " MotionEvent.ACTION_UP");
                mHandler.post(scrollRunnable);
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * The Handler is bound to the thread that constructs the view. currentX starts at a sentinel,
     * so the first poll after a touch normally reschedules instead of stopping.
     */
    private Handler mHandler = new Handler();
    private int currentX = -9999999;
    private static final int scrollDelay = 10;
    // Polls the scroll position until it stops changing, then snaps to whole video blocks
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // An unchanged scrollX across one 10 ms interval counts as stopped. removeCallbacks
            // also drops any duplicate copy still queued.
            if (getScrollX() == currentX) {
                LogUtil.d("scrollRunnable", "stopped scroll");
                adjustScrollVideoIntegrity();
                mHandler.removeCallbacks(this);
            } else {
                LogUtil.d("scrollRunnable", "scroll...");
                currentX = getScrollX();
                mHandler.postDelayed(this, scrollDelay);
            }
        }
    };

    private class HorizontalScrollViewOnTouch implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the touch unconsumed.
            return false;
        }
    }

    public void adjustScrollVideoIntegrity() {
        int[] coordinate = new int[2];
        // With no child there is nothing to snap. The block width must be non-zero.
        VideoScreenView videoScreenView = (VideoScreenView) childLinearLayout.getChildAt(0);
        if (videoScreenView == null) {
            return;
        }
        // The screen x of the first tile goes negative as the strip scrolls left. With block 348
        // and x -500, the index is |-500/348| = 1 and the remainder is -152; 152 is not above 174,
        // so the strip scrolls to 348. With x -600 the remainder is -252, the index becomes 2, and
        // the target is 696.
        videoScreenView.getLocationOnScreen(coordinate);
        int videoBlockWidth = videoScreenView.getVideoBlockWidth();
        int videoCurScrollIndex = Math.abs(coordinate[0] / videoBlockWidth);
        int remainder = coordinate[0] % videoBlockWidth;
        if (Math.abs(remainder) > videoBlockWidth / 2) {
            videoCurScrollIndex += 1;
        }
        boolean isScroll = remainder != 0;
        if (isScroll) {
            smoothScrollTo(videoCurScrollIndex * videoBlockWidth, coordinate[1]);
        }
        // Playback is updated even when no scroll was needed.
        dealVideoOnScrollView(videoCurScrollIndex);
    }

    /**
     * Tiles without video info are skipped. Otherwise tiles from index to index+2 play and the
     * others pause. Near the end, the last three play instead: with 8 children and index 6, tiles
     * 5 to 7 play. With three or fewer children, childCount-3 is at most 0, so every tile plays.
     */
    private void dealVideoOnScrollView(int videoCurScrollIndex) {
        int childCount = childLinearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            VideoScreenView videoScreenView = (VideoScreenView) childLinearLayout.getChildAt(i);
            if (videoScreenView == null || videoScreenView.getVideoInfo() == null) {
                continue;
            }
            if (videoCurScrollIndex >= childCount - 3) {
                if (i >= childCount - 3) {
                    videoScreenView.pauseRemoteVideo(false);
                } else {
                    videoScreenView.pauseRemoteVideo(true);
                }
            } else {
                if (i >= videoCurScrollIndex && i <= videoCurScrollIndex + 2) {
                    videoScreenView.pauseRemoteVideo(false);
                } else {
                    videoScreenView.pauseRemoteVideo(true);
                }
            }
        }

    }

    public boolean isVideoScreenScrollable() {
        boolean isMoreThanDefaultVideosCount = true;
        // Placeholder tiles without video info are not counted. With four real videos the result
        // is true; with three it is false.
        if (!isScrollLayoutSingle) {
            int videoCount = 0;
            for (int i = 0; i < childLinearLayout.getChildCount(); i++) {
                VideoScreenView videoScreenView = (VideoScreenView) childLinearLayout.getChildAt(i);
                if (videoScreenView != null && videoScreenView.getVideoInfo() != null) {
                    videoCount++;
                }
            }
            isMoreThanDefaultVideosCount = videoCount > DEFAULT_VIDEO_COUNT;
        }
        return isMoreThanDefaultVideosCount;
    }

    private void removeChildFromParent(VideoScreenView videoScreenView) {
        if (videoScreenView == null) {
            return;
        }
        // A view that already has a parent cannot be added again; addView throws
        // IllegalStateException. The old parent may be this strip or another ViewGroup, and a null
        // view is ignored.
        ViewGroup viewGroup = (ViewGroup) videoScreenView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(videoScreenView);
        }
    }

}
