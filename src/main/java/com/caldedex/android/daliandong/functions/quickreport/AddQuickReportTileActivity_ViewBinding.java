/*
 * Finds AddQuickReportTileActivity's views under a root view. It fills the activity's seven view
 * fields and sets debouncing click listeners on eight views, each of which forwards to the
 * activity's onClick(View). The view references kept here let unbind() remove those listeners
 * later. unbind() clears the activity's fields and then the listeners, and a second call throws
 * IllegalStateException because target is already null.
 */
package com.caldedex.android.daliandong.functions.quickreport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class AddQuickReportTileActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind(); null marks bindings that are already cleared.
     */
    private AddQuickReportTileActivity target;

    /**
     * One reference per view that gets a listener. The four selector views also go into activity
     * fields, while back, icon, commit and cancel are kept only here.
     */
    private View view2131493153;
    private View view2131492914;
    private View view2131493216;
    private View view2131492956;
    private View view2131492901;
    private View view2131493198;
    private View view2131493161;
    private View view2131492927;

    @UiThread
    public AddQuickReportTileActivity_ViewBinding(AddQuickReportTileActivity target) {
        // Uses the window's decor view as the search root, so the content layout must already be
        // inflated.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddQuickReportTileActivity_ViewBinding(final AddQuickReportTileActivity target, View source) {
        this.target = target;

        View view;
        // titleTv gets no listener, so it needs only a typed lookup.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        // A missing id or a wrong view type raises an error that quotes this description.
        view = Utils.findRequiredView(source, R.id.propertyTv, "field 'propertyTv' and method 'onClick'");
        target.propertyTv = Utils.castView(view, R.id.propertyTv, "field 'propertyTv'", TextView.class);
        view2131493153 = view;
        // Every listener calls the same onClick(View), which switches on the view's id to pick the
        // action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bigCategoryTv, "field 'bigCategoryTv' and method 'onClick'");
        target.bigCategoryTv = Utils.castView(view, R.id.bigCategoryTv, "field 'bigCategoryTv'", TextView.class);
        view2131492914 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.smallCategoryTv, "field 'smallCategoryTv' and method 'onClick'");
        target.smallCategoryTv = Utils.castView(view, R.id.smallCategoryTv, "field 'smallCategoryTv'", TextView.class);
        view2131493216 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.childCategoryTv, "field 'childCategoryTv' and method 'onClick'");
        target.childCategoryTv = Utils.castView(view, R.id.childCategoryTv, "field 'childCategoryTv'", TextView.class);
        view2131492956 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.nameEt, "field 'nameEt'", EditText.class);
        target.shortcutIMG = Utils.findRequiredViewAsType(source, R.id.shortcutIMG, "field 'shortcutIMG'", ImageView.class);
        // The back view is bound only for its click; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.backImg, "method 'onClick'");
        view2131492901 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.selectIconLayout, "method 'onClick'");
        view2131493198 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.commitTv, "method 'onClick'");
        view2131493161 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancelTv, "method 'onClick'");
        view2131492927 = view;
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
        AddQuickReportTileActivity target = this.target;
        // Calling unbind() twice fails here, since the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its references to the views after unbinding.
        target.titleTv = null;
        target.propertyTv = null;
        target.bigCategoryTv = null;
        target.smallCategoryTv = null;
        target.childCategoryTv = null;
        target.nameEt = null;
        target.shortcutIMG = null;

        // Each listener holds the activity, so it is detached before the view reference is
        // released.
        view2131493153.setOnClickListener(null);
        view2131493153 = null;
        view2131492914.setOnClickListener(null);
        view2131492914 = null;
        view2131493216.setOnClickListener(null);
        view2131493216 = null;
        view2131492956.setOnClickListener(null);
        view2131492956 = null;
        view2131492901.setOnClickListener(null);
        view2131492901 = null;
        view2131493198.setOnClickListener(null);
        view2131493198 = null;
        view2131493161.setOnClickListener(null);
        view2131493161 = null;
        view2131492927.setOnClickListener(null);
        view2131492927 = null;
    }
}
