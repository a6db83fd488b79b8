/*
 * A text view that labels a task period: year, half-year, season, month, week or day. It shows a
 * short or long label and a matching background drawable chosen from the pair of type and shape.
 * The type and shape come either from XML attributes or from the four-argument constructor, and
 * both paths go through setTypeAndShape. The overridden setText makes the label write-once, so the
 * first non-empty label applied is the one that stays.
 */
package com.caldedex.android.daliandong.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.caldedex.android.daliandong.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DateIcon extends AppCompatTextView {
    /**
     * These are plain int constants; no IntDef enforces them. A value other than 0 or 1 matches no
     * inner case, so nothing changes.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Shape{
        int circle = 0;
        int rectangle = 1;
    }
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Type{
        int year = 0;
        int halfYear = 1;
        int season = 2;
        int month = 3;
        int week = 4;
        int day = 5;
    }
    public DateIcon(Context context) {
        this(context, null);
    }

    public DateIcon(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DateIcon);
        if (typedArray != null) {
            int shape = typedArray.getInt(R.styleable.DateIcon_shape, -1);
            // A default of -1 stands for a missing attribute. It matches no case, so a view
            // without both attributes keeps its own text and background.
            int type = typedArray.getInt(R.styleable.DateIcon_type, -1);
            setTypeAndShape(type, shape);
            typedArray.recycle();
        }
    }

    /**
     * The three-argument constructor runs first and applies any XML type and shape. Its label then
     * wins because text is write-once, but the background from this later call replaces the
     * earlier one. For example, XML year/circle with arguments week/rectangle gives the year label
     * on the week rectangle background.
     */
    public DateIcon(Context context, @Nullable AttributeSet attrs, @Type int type, @Shape int shape) {
        this(context, attrs, 0);
        setTypeAndShape(type, shape);
    }

    // Text is only set once; later calls leave existing text unchanged
    @Override
    public final void setText(CharSequence text, TextView.BufferType type) {
        // The one-argument setText routes here too. Once a label is present, setTypeAndShape and
        // callers can neither replace nor clear it.
        if (TextUtils.isEmpty(getText())) {
            super.setText(text, type);
        }
    }

    public DateIcon setTypeAndShape(@Type int type, @Shape int shape) {
        // 0 means no drawable was chosen and is checked below before setting the background.
        int drawableRes = 0;
        String text = null;
        switch (type) {
            case Type.year:
                switch (shape) {
                    case Shape.circle:
                        text = "年";
                        drawableRes = R.drawable.shape_date_year_cricle_bg;
                        break;
                    case Shape.rectangle:
                        text = "年任务";
                        drawableRes = R.drawable.shape_date_year_rect_bg;
                        break;
                }
                break;
            case Type.halfYear:
                switch (shape) {
                    case Shape.circle:
                        text = "半";
                        drawableRes = R.drawable.shape_date_half_year_cricle_bg;
                        break;
                    case Shape.rectangle:
                        text = "半年任务";
                        drawableRes = R.drawable.shape_date_half_year_rect_bg;
                        break;
                }
                break;
            case Type.season:
                switch (shape) {
                    case Shape.circle:
                        text = "季";
                        drawableRes = R.drawable.shape_date_season_cricle_bg;
                        break;
                    case Shape.rectangle:
                        text = "季任务";
                        drawableRes = R.drawable.shape_date_season_rect_bg;
                        break;
                }
                break;
            case Type.month:
                switch (shape) {
                    case Shape.circle:
                        text = "月";
                        drawableRes = R.drawable.shape_date_month_cricle_bg;
                        break;
                    case Shape.rectangle:
                        text = "月任务";
                        drawableRes = R.drawable.shape_date_month_rect_bg;
                        break;
                }
                break;
            case Type.week:
                switch (shape) {
                    case Shape.circle:
                        text = "周";
                        drawableRes = R.drawable.shape_date_week_cricle_bg;
                        break;
                    case Shape.rectangle:
                        text = "周任务";
                        drawableRes = R.drawable.shape_date_week_rect_bg;
                        break;
                }
                break;
            case Type.day:
                switch (shape) {
                    case Shape.circle:
                        drawableRes = R.drawable.shape_date_day_cricle_bg;
                        text = "日";
                        break;
                    case Shape.rectangle:
                        drawableRes = R.drawable.shape_date_day_rect_bg;
                        text = "日任务";
                        break;
                }
                break;
        }
        // If no type and shape pair matched, text stays null and the current text is kept.
        if (!TextUtils.isEmpty(text)) {
            setText(text);
        }
        if (drawableRes != 0) {
            setBackgroundResource(drawableRes);
        }
        // Returns this so a newly created icon can be configured and used in one expression.
        return this;
    }
}
