/*
 * Shows one whiteboard page as an ImageView and turns touch input into whiteboard actions. Drawing
 * is handed off: onDraw passes the view's bounds and a copy of the image matrix to
 * WhiteBoard.onDraw. onTouch checks the mode. In draw mode it forwards down, move and up as the
 * start, continuation and end of a stroke. In move-or-zoom mode it pans with one finger and zooms
 * with two, and it reports a long horizontal one-finger swipe to the ChangePageCallback as a page
 * change. The fields startX/startY, downX and isMorePointer carry gesture state from one touch
 * event to the next.
 */
package com.drabefen.manager.meeting.share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class NewWhiteBoardView extends ImageView implements View.OnTouchListener {


    //绘图模式
    public static final int MODE_DRAW = 1;
    //画布放大或者拖动
    public static final int MODE_MOVE_OR_ZOOM = 2;
    //当前画布的信息
    WhiteBoard whiteBoard = null;
    Context mContext = null;
    private final String TAG = "WhiteBoardView";
    private Rect rect, drawRect;
    //监听翻页回调
    private ChangePageCallback changePageCallback;
    private int color;
    /**
     * Tool id passed unchanged to every WhiteBoard drawing call; replaced through setDrawModel.
     */
    private int drawTool = 7;
    //当前白板的位置
    private int position;
    //绘图模式之间的切换
    private int modeSelect = MODE_MOVE_OR_ZOOM;

    /**
     * Last finger position used by moveWhiteBoard; each move event measures its offset from here
     * and then overwrites it.
     */
    private int startX;
    private int startY;
    //是否有多个手指触摸过
    private boolean isMorePointer = false;
    /**
     * X of the first finger at ACTION_DOWN, the reference point for the swipe distance.
     */
    private int downX;


    /**
     * Description：构造函数
     */
    public NewWhiteBoardView(Context context) {
        super(context);
        initData(context);
    }

    public NewWhiteBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public NewWhiteBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    /**
     * Description：初始化数据
     */
    private void initData(Context context) {
        // Every constructor gets a fresh WhiteBoard and a black pen; setWhiteBoard can replace the
        // board later.
        mContext = context;
        rect = new Rect();
        drawRect = new Rect();

        whiteBoard = new WhiteBoard();
        setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no board, or a board id of -1, only what ImageView itself paints is shown.
        if (whiteBoard == null || whiteBoard.getId() == -1) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        android.util.Log.i(TAG, "onDraw() width=" + width + " height="+ height + " rect.right=" + rect.right + " rect.bottom=" + rect.bottom);
        // The board draws into the full view area, from (0,0) to the current width and height.
        drawRect.set(0, 0, width, height);
        Matrix matrix = new Matrix();
        // A copy is passed, so whatever WhiteBoard.onDraw does to the matrix leaves the view's own
        // image matrix untouched.
        matrix.set(getImageMatrix());
        //调用画布的绘制
        whiteBoard.onDraw(canvas, matrix, drawRect);
    }

    /**
     * Description：获取当前View的位置
     */
    public int getPosition() {
        return position;
    }

    /**
     * Description：设置当前View的位置
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ANDing the raw action with its masked form yields the masked code, so pointer events for
        // any finger index reach the POINTER cases.
        switch (event.getAction() & event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts here, so the multi-finger flag left by the previous gesture
                // is cleared.
                isMorePointer = false;
                downX = (int) event.getX();
                if (modeSelect == MODE_DRAW) {
                    whiteBoard.willDraw(drawTool, color, (int) event.getX(), (int) event.getY());
                } else if (modeSelect == MODE_MOVE_OR_ZOOM) {
                    startX = (int) event.getX();
                    startY = (int) event.getY();
                }
                break;
            // zoomWhiteBoard acts only with exactly two pointers and moveWhiteBoard only with
            // exactly one, so at most one of them changes the board per event.
            case MotionEvent.ACTION_MOVE:
                if (modeSelect == MODE_DRAW) {
                    whiteBoard.drawing(drawTool, (int) event.getX(),
                            (int) event.getY());
                } else if (modeSelect == MODE_MOVE_OR_ZOOM) {
                    //画布的缩放
                    zoomWhiteBoard(event);
                    //画布的移动
                    moveWhiteBoard(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (modeSelect == MODE_DRAW) {
                    whiteBoard.drawed(drawTool);
                } else if (modeSelect == MODE_MOVE_OR_ZOOM) {
                    int upX = (int) event.getX();
                    // A negative value means the finger moved left. Example: down at x=500 and up
                    // at x=250 gives -250; that is more than 200 px, so with no second finger and
                    // isBitmapDragRight true the next page is requested.
                    int value = upX - downX;
                    Log.i(TAG, "ACTION_UP endX=" + upX + " downX=" + downX + " value=" + value +
                            "Right= " + whiteBoard.isBitmapDragRight);
                    if (value < 0 && !isMorePointer && Math.abs(value) > 200
                            && whiteBoard.isBitmapDragRight) {
                        //下一页
                        nextPage(event);
                    }
                    if (value > 0 && !isMorePointer && Math.abs(value) > 200
                            && whiteBoard.isBitmapDragLeft) {
                        //上一页
                        backPager(event);
                    }
                    //手指抬起的时候，把按下的状态改为抬起的状态，方便下一次手指拖动
                    startX = ((int) event.getX());
                    startY = ((int) event.getY());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                Log.i(TAG, "ACTION_POINTER_DOWN pointerCount=" + event.getPointerCount());
                // Records both finger positions as the starting pair that later zoomByTwoFinger
                // calls are measured against.
                if (modeSelect == MODE_MOVE_OR_ZOOM && event.getPointerCount() == 2) {
                    whiteBoard.setFirstAndSecondPoint((int) event.getX(0), (int) event.getY(0),
                            (int) event.getX(1), (int) event.getY(1));
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Log.i(TAG, "ACTION_POINTER_UP pointerCount=" + event.getPointerCount());
                isMorePointer = true;
                if (modeSelect == MODE_MOVE_OR_ZOOM && event.getPointerCount() == 2) {
                    // When one of two fingers lifts, panning restarts from the finger that stays,
                    // so the board does not jump by the distance between the two fingers.
                    int remainIndex = event.getActionIndex() == 0 ? 1 : 0;
                    startX = (int) event.getX(remainIndex);
                    startY = (int) event.getY(remainIndex);
                }
                break;
        }
        // Every event is consumed, whatever the mode.
        return true;
    }

    /**
     * Description：设置相关信息
     */
    public WhiteBoard getWhiteBoard() {
        return whiteBoard;
    }

    public void setWhiteBoard(WhiteBoard whiteboard) {
        this.whiteBoard = whiteboard;
    }

    /**
     * Description：对画布进行缩放
     */
    private void zoomWhiteBoard(MotionEvent event) {
        if (event == null || event.getPointerCount() != 2) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.set(getImageMatrix());
        // Passes the current positions of both fingers on every move event while two are down.
        whiteBoard.zoomByTwoFinger((int) event.getX(0), (int) event.getY(0), (int) event.getX(1), (int) event.getY(1));
    }

    /**
     * Description：对画布进行滑动
     */
    private void moveWhiteBoard(MotionEvent event) {
        if (event == null || event.getPointerCount() != 1) {
            return;
        }
        synchronized (NewWhiteBoardView.class) {
            int endX = (int) event.getX();
            int endY = (int) event.getY();
            // Offset is start minus end, so moving the finger 30 px right gives offX = -30.
            // Resetting startX/startY afterwards makes each call pass only the step since the
            // previous move event.
            int offX = startX - endX;
            int offY = startY - endY;
            whiteBoard.move(offX, offY);
            startX = (int) event.getX();
            startY = (int) event.getY();
        }
    }


    /**
     * Description：下一页
     */
    private void nextPage(MotionEvent event) {
        if (event == null || event.getPointerCount() != 1) {
            return;
        }
        Log.i(TAG, "nextPage() currentPagerNum=" + whiteBoard.getCurrentPage()
                + " totalPagerCount=" + whiteBoard.getTotalPage());
        // Stops at the last page: on page 3 of 3 no callback is made. The view only asks through
        // the callback and never changes the page itself.
        if (whiteBoard.getCurrentPage() >= whiteBoard.getTotalPage()) {
            return;
        }
        if (null != changePageCallback && null != whiteBoard) {
            changePageCallback.nextPage(whiteBoard.getId());
        }
    }


    /**
     * Description：上一页
     */
    private void backPager(MotionEvent event) {
        if (event == null || event.getPointerCount() != 1) {
            return;
        }
        Log.i(TAG, "backPager() currentPagerNum=" + whiteBoard.getCurrentPage());
        // No back request is made from page 1.
        if (whiteBoard.getCurrentPage() == 1) {
            return;
        }
        if (null != changePageCallback && null != whiteBoard) {
            changePageCallback.backPage(whiteBoard.getId());
        }
    }


    /**
     * Description：设置画笔颜色
     */
    public void setColor(int color) {
        this.color = color;
    }

    //设置绘图模式
    public void setDrawModel(int drawModel) {
        this.drawTool = drawModel;
    }

    //设置当前模式
    public void setMode(int mode) {
        this.modeSelect = mode;
    }


    /**
     * Description：对画布进行翻页的回调监听
     */
    public void addChangePageCallback(ChangePageCallback changePageCallback) {
        this.changePageCallback = changePageCallback;
    }

    /**
     * Description：翻页回调函数
     */
    public interface ChangePageCallback {
        //下一页
        void nextPage(long whiteBoardId);
        //上一页
        void backPage(long whiteBoardId);
    }


    public void stopDraw() {
        // Ends the current stroke with the active tool, for when drawing must stop without an
        // ACTION_UP.
        whiteBoard.drawed(drawTool);
    }
}
