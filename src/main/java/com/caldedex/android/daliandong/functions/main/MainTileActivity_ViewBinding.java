/*
 * Binds MainTileActivity's ViewPager and bottom navigation bar fields and its notepad and back
 * click targets, looking them up under a source view that defaults to the window's decor view.
 * Both clicks forward to the activity's onClick, with rapid repeat taps dropped. unbind clears the
 * fields and listeners and throws if called a second time.
 */
package com.caldedex.android.daliandong.functions.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.caldedex.android.daliandong.R;

public class MainTileActivity_ViewBinding implements Unbinder {
    private MainTileActivity target;

    private View notepadImgView;
    private View backImgView;

    @UiThread
    public MainTileActivity_ViewBinding(MainTileActivity target) {
        // Uses the decor view as the search root, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainTileActivity_ViewBinding(final MainTileActivity target, View source) {
        this.target = target;

        View view;
        // Throws when an id is missing from the layout or has another view type, naming the field.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
        view = Utils.findRequiredView(source, R.id.notepadImg, "method 'onClick'");
        // Held only so that unbind can detach this listener.
        notepadImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.backImg, "method 'onClick'");
        backImgView = view;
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
        MainTileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled first so that a repeat unbind hits the exception above.
        this.target = null;

        target.viewPager = null;
        target.bottomNavigationBar = null;

        // Detaching the listeners stops the views from reaching the activity after unbind.
        notepadImgView.setOnClickListener(null);
        notepadImgView = null;
        backImgView.setOnClickListener(null);
        backImgView = null;
    }
}
