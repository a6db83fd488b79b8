/*
 * A vertical form field made of a title label and an edit box, inflated into itself from a fixed
 * layout. The constructor binds the two views and then applies four XML attributes through the
 * public setters: title, a required-marker flag, initial input and editability. Callers read the
 * typed value back with getContent and can change the input type later.
 */
package com.caldedex.android.daliandong.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldedex.android.daliandong.R;

public class InputField extends LinearLayout {
    public InputField(Context context) {
        this(context, null);
    }

    public InputField(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.et_content)
    EditText contentView;

    public InputField(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_input_item_view, this, true);
        // Binding has to come after inflation and before the setters below; otherwise titleView
        // and contentView are still null.
        ButterKnife.bind(this, this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.InputField);
        if (array != null) {
            // Defaults when the attributes are absent: no asterisk, and the field is editable.
            boolean force = array.getBoolean(R.styleable.InputField_force, false);
            boolean editable = array.getBoolean(R.styleable.InputField_editable, true);
            String title = array.getString(R.styleable.InputField_title);
            String input = array.getString(R.styleable.InputField_input);
            setTitle(title);
            setForceFlag(force);
            setContent(input);
            setEditable(editable);
            array.recycle();
        }
    }

    /**
     * When editable is false, the edit box is disabled, unfocusable and marked selected. The
     * container takes focus before its children and accepts clicks. Passing true later re-enables
     * the edit box but leaves the container focusable and clickable.
     */
    public void setEditable(boolean editable) {
        contentView.setEnabled(editable);
        contentView.setFocusable(editable);
        contentView.setSelected(!editable);
        if (!editable) {
            setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
            setFocusable(true);
            setEnabled(true);
            setClickable(true);
        }
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setForceFlag(boolean force) {
        Drawable forceDrawable = null;
        if (force) {
            // Context.getDrawable exists only from API 21. Older devices go through
            // Resources.getDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                forceDrawable = getContext().getDrawable(R.mipmap.icon_asterisk);
            else
                forceDrawable = getContext().getResources().getDrawable(R.mipmap.icon_asterisk);
        }
        // The asterisk sits to the right of the title. Passing null clears it, so calling with
        // false removes an earlier marker.
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, forceDrawable, null);
    }


    private void setTitle(String title) {
        titleView.setText(title);
    }

    public String getContent() {
        return contentView.getText().toString();
    }

    public void setInputType(int inputType) {
        this.contentView.setInputType(inputType);
    }
}
