/*
 * Abstract PopupWindow; subclasses pass their own arguments to the init steps and call initWindow
 * to set the size and make the window focusable.
 */
package com.drabefen.fastmeetingcloud.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * PopupWindow 基类
 */
public abstract class BasePopWindow extends PopupWindow {

    protected abstract void initViews(Object... args);

    protected abstract void initValues(Object... args);

    protected abstract void initListeners(Object... args);

    /**
     * 设置窗口大小和动画，点击外部关闭
     *
     * @param animationStyle 动画样式，0 为不设置
     */
    protected void initWindow(int width, int height, int animationStyle) {
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so that on older Android versions touches outside the
        // window and the back key can dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Zero keeps the default animation.
        if (animationStyle != 0) {
            setAnimationStyle(animationStyle);
        }
    }
}
