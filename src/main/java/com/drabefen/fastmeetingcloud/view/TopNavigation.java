/*
 * A horizontal bar built in code. It has a "<" button on the left, a centered title that takes the
 * leftover width, and a right button that stays hidden until a click listener is given to it.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 顶部导航栏：左边返回、中间标题、右边按钮
 */
public class TopNavigation extends LinearLayout {

    private Button leftButton;

    private TextView titleTextView;

    private Button rightButton;

    public TopNavigation(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftButton = new Button(context);
        leftButton.setText("<");
        titleTextView = new TextView(context);
        titleTextView.setGravity(Gravity.CENTER);
        rightButton = new Button(context);
        // INVISIBLE keeps the button's slot in the layout, unlike GONE, so showing it later does
        // not shift the title.
        rightButton.setVisibility(View.INVISIBLE);
        addView(leftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 makes the title fill all the space between the two buttons.
        addView(titleTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        // Registering any listener, null included, is the only path that reveals the right button.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(listener);
    }
}
