/*
 * Connects the activity's two text fields and its two click targets to views in a layout, and
 * undoes that wiring in unbind. Both click targets call the activity's single onClick, which tells
 * them apart by view id.
 */
package com.caldedex.android.daliandong.functions.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class VersionCheckTileActivity_ViewBinding implements Unbinder {
  private VersionCheckTileActivity target;

  private View view2131492901;

  private View view2131493031;

  @UiThread
  public VersionCheckTileActivity_ViewBinding(VersionCheckTileActivity target) {
    // Uses the window's decor view as the root, so every id looked up must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VersionCheckTileActivity_ViewBinding(final VersionCheckTileActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.versionTv, "field 'versionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backImg, "method 'onClick'");
    view2131492901 = view;
    // The debouncing listener drops a second click that arrives before the first has been
    // dispatched, so a quick double tap is not handled twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.handUpdateTv, "method 'onClick'");
    view2131493031 = view;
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
    VersionCheckTileActivity target = this.target;
    // A second unbind call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.versionTv = null;

    // Detaching the listeners stops the views from holding references to this binding and, through
    // it, to the activity.
    view2131492901.setOnClickListener(null);
    view2131492901 = null;
    view2131493031.setOnClickListener(null);
    view2131493031 = null;
  }
}
