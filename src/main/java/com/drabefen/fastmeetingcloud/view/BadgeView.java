/*
 * Shows a count badge over another view. The constructor styles the badge as a rounded red label
 * and calls attachToTarget, which swaps the target for a FrameLayout holding both the target and
 * the badge. applyPosition maps badgePosition to FrameLayout gravity and works only once the badge
 * is attached; show retries the swap, so a badge made before its target sits in a ViewGroup
 * attaches later.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：把目标 View 包进一个 FrameLayout，在其上按位置显示一个红底白字的数字
 */
public class BadgeView extends TextView {

    /**
     * Values for setBadgePosition; any other value falls back to top right.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private View target;

    private int badgePosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        // 4dp in pixels; for example, at density 2 the padding is 8px and the corner radius below
        // is 24px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(padding * 3);
        setBackgroundDrawable(background);
        setVisibility(View.GONE);
        attachToTarget();
    }

    /**
     * 目标 View 所在位置换成包含目标和角标的 FrameLayout
     */
    private void attachToTarget() {
        // Skips when there is no target, when the badge already has a parent (so repeated show
        // calls never wrap twice), or when the target is not yet in a ViewGroup.
        if (target == null || getParent() != null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        // The target's index and layout params are read before removal, so the container takes its
        // exact slot and size rules.
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);

        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, targetParams);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        applyPosition();
    }

    private void applyPosition() {
        // Before attaching, the badge has no FrameLayout params, so the position is only stored;
        // attachToTarget applies it later.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP_RIGHT:
            default:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // Reassigning the params requests a new layout, so the gravity change takes effect.
        setLayoutParams(params);
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
        applyPosition();
    }

    public void show() {
        attachToTarget();
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
