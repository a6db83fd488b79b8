/*
 * Connects AddNoteTileActivity's title TextView and content EditText and attaches listeners to the
 * back, commit and cancel views, searching from a given source view. All three listeners forward
 * to the activity's one onClick, which branches on view id, and each listener drops rapid repeat
 * taps. unbind clears the fields and listeners and can run only once.
 */
package com.caldedex.android.daliandong.functions.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class AddNoteTileActivity_ViewBinding implements Unbinder {
    private AddNoteTileActivity target;

    private View backImgView;
    private View commitTvView;
    private View cancelTvView;

    @UiThread
    public AddNoteTileActivity_ViewBinding(AddNoteTileActivity target) {
        // Searches the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddNoteTileActivity_ViewBinding(final AddNoteTileActivity target, View source) {
        this.target = target;

        View view;
        // Throws when the id is absent or is not a TextView, naming the field in the message.
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        target.conditionDescEt = Utils.findRequiredViewAsType(source, R.id.conditionDescEt, "field 'conditionDescEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.backImg, "method 'onClick'");
        // Stored so that unbind can remove this listener.
        backImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.commitTv, "method 'onClick'");
        commitTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancelTv, "method 'onClick'");
        cancelTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddNoteTileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest so that a repeat call reaches the exception above.
        this.target = null;

        target.title_tv = null;
        target.conditionDescEt = null;

        // Listeners are detached before the references are dropped so that the views stop
        // forwarding taps to the activity.
        backImgView.setOnClickListener(null);
        backImgView = null;
        commitTvView.setOnClickListener(null);
        commitTvView = null;
        cancelTvView.setOnClickListener(null);
        cancelTvView = null;
    }
}
