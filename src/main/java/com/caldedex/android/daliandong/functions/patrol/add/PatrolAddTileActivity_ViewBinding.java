/*
 * Connects PatrolAddTileActivity's annotated fields to views in its layout and routes clicks on
 * five views to its onClick. Each lookup requires the view to exist and, for typed fields, to have
 * the declared class; otherwise it fails with the field name in the message. Clickable views are
 * kept in fields so unbind can remove their listeners. unbind also nulls every bound field on the
 * activity and may run only once.
 */
package com.caldedex.android.daliandong.functions.patrol.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.widgets.InputField;

public class PatrolAddTileActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private PatrolAddTileActivity target;

  /**
   * Holds the back view so unbind can detach its click listener. The other view fields below do
   * the same for their own views.
   */
  private View view2131492901;

  private View view2131493282;

  private View view2131493054;

  private View view2131493283;

  private View view2131493292;

  @UiThread
  public PatrolAddTileActivity_ViewBinding(PatrolAddTileActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatrolAddTileActivity_ViewBinding(final PatrolAddTileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backImg, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.backImg, "field 'backBtn'", LinearLayout.class);
    view2131492901 = view;
    // Clicks pass through ButterKnife's debouncing listener, which suppresses rapid repeat clicks,
    // and then reach the activity's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editBtn = Utils.findRequiredViewAsType(source, R.id.editImg, "field 'editBtn'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_acquire_location, "field 'acquireLocationTv' and method 'onClick'");
    target.acquireLocationTv = Utils.castView(view, R.id.tv_acquire_location, "field 'acquireLocationTv'", TextView.class);
    view2131493282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.if_title, "field 'titleField' and method 'onClick'");
    target.titleField = Utils.castView(view, R.id.if_title, "field 'titleField'", InputField.class);
    view2131493054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lngField = Utils.findRequiredViewAsType(source, R.id.if_lng, "field 'lngField'", InputField.class);
    target.latField = Utils.findRequiredViewAsType(source, R.id.if_lat, "field 'latField'", InputField.class);
    // tv_back and tv_save have no field on the activity; they are looked up only to attach the
    // click handler.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view2131493283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    view2131493292 = view;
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
    PatrolAddTileActivity target = this.target;
    // A second call fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.editBtn = null;
    target.titleTv = null;
    target.acquireLocationTv = null;
    target.titleField = null;
    target.lngField = null;
    target.latField = null;

    // Detaching the listeners drops the references they hold to the activity.
    view2131492901.setOnClickListener(null);
    view2131492901 = null;
    view2131493282.setOnClickListener(null);
    view2131493282 = null;
    view2131493054.setOnClickListener(null);
    view2131493054 = null;
    view2131493283.setOnClickListener(null);
    view2131493283 = null;
    view2131493292.setOnClickListener(null);
    view2131493292 = null;
  }
}
