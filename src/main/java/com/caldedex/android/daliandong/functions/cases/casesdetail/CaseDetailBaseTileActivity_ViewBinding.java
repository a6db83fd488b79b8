/*
 * Connects a CaseDetailBaseTileActivity to its layout. The constructor looks up each required view
 * by id under a root view, casts it and stores it in a field of the target. For ten views it also
 * attaches a click listener that passes the click to target.onClick. Those ten views are kept in
 * fields of this object so their listeners can be removed later. unbind reverses all of this once:
 * it clears the target's view fields, removes and forgets the listeners, and drops the target.
 */
package com.caldedex.android.daliandong.functions.cases.casesdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

/**
 * Each instance binds one activity and can be unbound once; the target field records whether that
 * has already happened.
 */
public class CaseDetailBaseTileActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a second call.
     */
    private CaseDetailBaseTileActivity target;

    /**
     * Each of these fields holds a view that got a click listener, so unbind can detach exactly
     * the listeners that were attached; there are ten fields for ten listeners.
     */
    private View view7f0c0055;
    private View view7f0c0058;
    private View view7f0c01be;
    private View view7f0c0025;
    private View view7f0c0063;
    private View view7f0c01bb;
    private View view7f0c01cd;
    private View view7f0c011d;
    private View view7f0c003f;
    private View viewSignForTv;

    @UiThread
    public CaseDetailBaseTileActivity_ViewBinding(CaseDetailBaseTileActivity target) {
        // Searches the whole window's decor view, so the activity's content layout must already be
        // set; otherwise the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CaseDetailBaseTileActivity_ViewBinding(final CaseDetailBaseTileActivity target, View source) {
        // Stored before any lookup so unbind has the target to clear.
        this.target = target;

        // Scratch reference reused for every view that needs both a field and a click listener, or
        // only a listener.
        View view;
        // findRequiredViewAsType fails with the quoted description if the id is absent or the view
        // has a different type, so a layout change shows up as an error naming the field.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.propertyTv = Utils.findRequiredViewAsType(source, R.id.propertyTv, "field 'propertyTv'", TextView.class);
        target.primaryTv = Utils.findRequiredViewAsType(source, R.id.primaryTv, "field 'primaryTv'", TextView.class);
        target.secondTv = Utils.findRequiredViewAsType(source, R.id.secondTv, "field 'secondTv'", TextView.class);
        target.childTv = Utils.findRequiredViewAsType(source, R.id.childTv, "field 'childTv'", TextView.class);
        target.loactionTv = Utils.findRequiredViewAsType(source, R.id.caseLoactionTv, "field 'loactionTv'", TextView.class);
        target.addressTv = Utils.findRequiredViewAsType(source, R.id.addressTv, "field 'addressTv'", TextView.class);
        target.describeTv = Utils.findRequiredViewAsType(source, R.id.describeTv, "field 'describeTv'", TextView.class);
        target.conditionDescEt = Utils.findRequiredViewAsType(source, R.id.conditionDescEt, "field 'conditionDescEt'", EditText.class);
        // Found and cast in two steps because this view is both a field and a click target; the
        // description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.checkFirstLl, "field 'checkFirstLl' and method 'onClick'");
        target.checkFirstLl = Utils.castView(view, R.id.checkFirstLl, "field 'checkFirstLl'", LinearLayout.class);
        view7f0c0055 = view;
        // The debouncing listener ignores a click that comes in while the previous one is still
        // being handled, so a quick double tap reaches onClick once. Every listener here calls the
        // same onClick, which must tell views apart by the id of p0.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is the final constructor parameter captured by this anonymous listener,
                // so the view keeps the activity reachable until unbind removes the listener.
                target.onClick(p0);
            }
        });
        target.checkFirstRb = Utils.findRequiredViewAsType(source, R.id.checkFirstRb, "field 'checkFirstRb'", RadioButton.class);
        target.checkFirstTv = Utils.findRequiredViewAsType(source, R.id.checkFirstTv, "field 'checkFirstTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.checkSecondLl, "field 'checkSecondLl' and method 'onClick'");
        target.checkSecondLl = Utils.castView(view, R.id.checkSecondLl, "field 'checkSecondLl'", LinearLayout.class);
        view7f0c0058 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.checkSecondRb = Utils.findRequiredViewAsType(source, R.id.checkSecondRb, "field 'checkSecondRb'", RadioButton.class);
        target.checkSecondTv = Utils.findRequiredViewAsType(source, R.id.checkSecondTv, "field 'checkSecondTv'", TextView.class);
        target.gradedLl = Utils.findRequiredViewAsType(source, R.id.gradedLl, "field 'gradedLl'", LinearLayout.class);
        target.uploadVideoLl = Utils.findRequiredViewAsType(source, R.id.uploadVideoLl, "field 'uploadVideoLl'", LinearLayout.class);
        // Handled like the check rows: it becomes a field and a click source, and it is remembered
        // in viewSignForTv for unbind.
        view = Utils.findRequiredView(source, R.id.signForTv, "field 'signForTv' and method 'onClick'");
        target.signForTv = Utils.castView(view, R.id.signForTv, "field 'signForTv'", TextView.class);
        viewSignForTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.photoListRecView = Utils.findRequiredViewAsType(source, R.id.photoList, "field 'photoListRecView'", RecyclerView.class);
        target.thumbnailImg = Utils.findRequiredViewAsType(source, R.id.videoThumbnailImg, "field 'thumbnailImg'", ImageView.class);
        // The field keeps its own spelling, uplaodVideoTv, while the id is uploadVideoTv; the
        // description quotes the field name.
        view = Utils.findRequiredView(source, R.id.uploadVideoTv, "field 'uplaodVideoTv' and method 'onClick'");
        target.uplaodVideoTv = Utils.castView(view, R.id.uploadVideoTv, "field 'uplaodVideoTv'", TextView.class);
        view7f0c01be = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.videoPlayImg = Utils.findRequiredViewAsType(source, R.id.videoPlayImg, "field 'videoPlayImg'", ImageView.class);
        target.videoLayout = Utils.findRequiredViewAsType(source, R.id.videoLayout, "field 'videoLayout'", FrameLayout.class);
        target.rating_bar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'rating_bar'", AppCompatRatingBar.class);
        // This view and the ones after it are click targets only, with no activity field, so the
        // description mentions just the method.
        view = Utils.findRequiredView(source, R.id.backImg, "method 'onClick'");
        view7f0c0025 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.commitTv, "method 'onClick'");
        view7f0c0063 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.uploadPicTv, "method 'onClick'");
        view7f0c01bb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.viewLocationTv, "method 'onClick'");
        view7f0c01cd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.progressTv, "method 'onClick'");
        view7f0c011d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancelTv, "method 'onClick'");
        view7f0c003f = view;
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
        CaseDetailBaseTileActivity target = this.target;
        // A second unbind throws instead of silently running again on cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later call reaches the guard above even if a step below throws.
        this.target = null;

        // Drops every view reference the constructor gave the activity; code that runs after
        // unbind sees null in these fields.
        target.titleTv = null;
        target.propertyTv = null;
        target.primaryTv = null;
        target.secondTv = null;
        target.childTv = null;
        target.loactionTv = null;
        target.addressTv = null;
        target.describeTv = null;
        target.conditionDescEt = null;
        target.checkFirstLl = null;
        target.checkFirstRb = null;
        target.checkFirstTv = null;
        target.checkSecondLl = null;
        target.checkSecondRb = null;
        target.checkSecondTv = null;
        target.gradedLl = null;
        target.uploadVideoLl = null;
        target.signForTv = null;
        target.photoListRecView = null;
        target.thumbnailImg = null;
        target.uplaodVideoTv = null;
        target.videoPlayImg = null;
        target.videoLayout = null;
        target.rating_bar = null;

        // Removing each listener breaks the view-to-activity link held by the anonymous listener;
        // the field is then cleared as well.
        view7f0c0055.setOnClickListener(null);
        view7f0c0055 = null;
        view7f0c0058.setOnClickListener(null);
        view7f0c0058 = null;
        view7f0c01be.setOnClickListener(null);
        view7f0c01be = null;
        view7f0c0025.setOnClickListener(null);
        view7f0c0025 = null;
        view7f0c0063.setOnClickListener(null);
        view7f0c0063 = null;
        view7f0c01bb.setOnClickListener(null);
        view7f0c01bb = null;
        view7f0c01cd.setOnClickListener(null);
        view7f0c01cd = null;
        view7f0c011d.setOnClickListener(null);
        view7f0c011d = null;
        view7f0c003f.setOnClickListener(null);
        view7f0c003f = null;
        // Order does not matter: every listener forwards to the same onClick and is removed on its
        // own.
        viewSignForTv.setOnClickListener(null);
        viewSignForTv = null;
    }
}
