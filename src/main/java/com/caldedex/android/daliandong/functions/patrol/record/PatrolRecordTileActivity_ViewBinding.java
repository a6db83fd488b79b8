/*
 * Looks up the patrol record screen's views under a root view, stores seven of them in the
 * activity's fields, and sends clicks on five views to the activity's single click(View) method. A
 * constructor fills the fields and sets the listeners, and a later unbind() clears both. unbind()
 * may run only once: the first call nulls target, and a second call throws IllegalStateException.
 */
package com.caldedex.android.daliandong.functions.patrol.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

/**
 * Holds the bound activity plus each clickable view, so unbind() can reach the fields to null and
 * the listeners to remove.
 */
public class PatrolRecordTileActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); null means the bindings have already been
     * cleared.
     */
    private PatrolRecordTileActivity target;

    /**
     * Only views that get a click listener are kept here; titleTv, tabLayout and viewPager have no
     * listener, so unbind() only has to null their activity fields.
     */
    private View view2131493317;
    private View view2131493197;
    private View view2131493198;
    private View view2131493105;
    private View view2131492901;

    @UiThread
    public PatrolRecordTileActivity_ViewBinding(PatrolRecordTileActivity target) {
        // Searches the whole window decor view, so the activity's content view must already be
        // set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PatrolRecordTileActivity_ViewBinding(final PatrolRecordTileActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used in the error raised when the id is missing from the
        // layout or the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.editImg, "field 'editBtn' and method 'click'");
        target.editBtn = Utils.castView(view, R.id.editImg, "field 'editBtn'", TextView.class);
        view2131493317 = view;
        // The debouncing listener drops rapid repeat clicks, so one tap does not run click()
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All five views share click(View), so the activity must tell them apart by the
                // view's id.
                target.click(p0);
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_start, "field 'startBtn' and method 'click'");
        target.startBtn = Utils.castView(view, R.id.tv_start, "field 'startBtn'", TextView.class);
        view2131493197 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_finish, "field 'finishBtn' and method 'click'");
        target.finishBtn = Utils.castView(view, R.id.tv_finish, "field 'finishBtn'", TextView.class);
        view2131493198 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'cancelBtn' and method 'click'");
        target.cancelBtn = Utils.castView(view, R.id.tv_cancel, "field 'cancelBtn'", TextView.class);
        view2131493105 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_tabs, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
        // The back view has no field in the activity, so only its listener reference is stored.
        view = Utils.findRequiredView(source, R.id.backImg, "method 'click'");
        view2131492901 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PatrolRecordTileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeat call hits the guard above rather than a
        // null field.
        this.target = null;

        target.editBtn = null;
        target.titleTv = null;
        target.startBtn = null;
        target.finishBtn = null;
        target.cancelBtn = null;
        target.tabLayout = null;
        target.viewPager = null;

        // Removing the listeners drops the views' references to the activity through the anonymous
        // listener classes.
        view2131493317.setOnClickListener(null);
        view2131493317 = null;
        view2131493197.setOnClickListener(null);
        view2131493197 = null;
        view2131493198.setOnClickListener(null);
        view2131493198 = null;
        view2131493105.setOnClickListener(null);
        view2131493105 = null;
        view2131492901.setOnClickListener(null);
        view2131492901 = null;
    }
}
