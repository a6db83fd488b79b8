/*
 * Full-screen guide overlay that closes when a finger is lifted anywhere on it. The constructor
 * inflates the layout, makes the window fill its parent, and offsets the guide block from the
 * bottom based on screen width and orientation. showAtViewCenter defers the actual show through
 * the anchor view's message queue.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BasePopWindow;
import com.drabefen.fastmeetingcloud.util.DeviceUtils;

public class MeetingGuidePopWindow extends BasePopWindow
        implements View.OnTouchListener {
    private View rootView;
    RelativeLayout guideRelativeLayout;

    public MeetingGuidePopWindow(Context context){
        rootView = LayoutInflater.from(context).inflate(R.layout.video_guide,null);
        setContentView(rootView);

        guideRelativeLayout = rootView.findViewById(R.id.rLayout_guide_info);

        initViews();
        initValues();
        initListeners();
    }

    @Override
    protected void initViews(Object... args) {
        initWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        setGuideViewPosition();
    }

    @Override
    protected void initValues(Object... args) {

    }

    @Override
    protected void initListeners(Object... args) {
        rootView.setOnTouchListener(this);
    }

    public void showAtViewCenter(final View view) {
        // Posting runs showAtLocation later on the anchor's queue instead of immediately.
        view.post(new Runnable() {
            @Override
            public void run() {
                showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        });
    }

    private void setGuideViewPosition() {
        // The bottom margin is two thirds of a height derived from a third of the screen width.
        // For a width of 1080, that gives 360. Portrait: 360*0.75 = 270, so the margin is 180.
        // Landscape: 360*0.5625 = 202 after truncation, so the margin is 134.
        double screenWidth = DeviceUtils.getScreenWidth() / 3.0;
        double maxHeight;
        if (DeviceUtils.isScreenPort()) {
            maxHeight = (int) (screenWidth * 0.75);
        } else {
            maxHeight = (int) (screenWidth * 0.5625);
        }


        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideRelativeLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, (int) (maxHeight * (2.0 / 3)));
        guideRelativeLayout.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        // Every touch on the root view is consumed, not just the lift that dismisses it.
        return true;
    }
}
