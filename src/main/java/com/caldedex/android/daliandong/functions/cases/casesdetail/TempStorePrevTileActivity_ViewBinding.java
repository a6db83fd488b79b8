/*
 * Connects the preview activity to its layout. The constructor looks up each required view in the
 * given root, assigns it to the activity field of the same name, and attaches debouncing click
 * listeners to the back and cancel views that forward to the activity's onClick. unbind reverses
 * this by nulling the fields and detaching both listeners, and it may run only once per binding.
 */
package com.caldedex.android.daliandong.functions.cases.casesdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class TempStorePrevTileActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which also marks the binding as already cleared.
   */
  private TempStorePrevTileActivity target;

  /**
   * Holds the backImg view so unbind can remove its listener later.
   */
  private View view2131492901;

  /**
   * Holds the cancelTv view for the same purpose as the back view above.
   */
  private View view2131492927;

  @UiThread
  public TempStorePrevTileActivity_ViewBinding(TempStorePrevTileActivity target) {
    // Uses the window's decor view as the search root, so the content layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TempStorePrevTileActivity_ViewBinding(final TempStorePrevTileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, so a
    // layout change fails here instead of leaving a null field.
    target.happenDateTv = Utils.findRequiredViewAsType(source, R.id.happenDateTv, "field 'happenDateTv'", TextView.class);
    target.streetTv = Utils.findRequiredViewAsType(source, R.id.streetTv, "field 'streetTv'", TextView.class);
    target.commonityTv = Utils.findRequiredViewAsType(source, R.id.commonityTv, "field 'commonityTv'", TextView.class);
    target.gridTv = Utils.findRequiredViewAsType(source, R.id.gridTv, "field 'gridTv'", TextView.class);
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.addressEt, "field 'addressEt'", EditText.class);
    target.describeEt = Utils.findRequiredViewAsType(source, R.id.describeEt, "field 'describeEt'", EditText.class);
    target.propertyTv = Utils.findRequiredViewAsType(source, R.id.propertyTv, "field 'propertyTv'", TextView.class);
    target.bigCategoryTv = Utils.findRequiredViewAsType(source, R.id.bigCategoryTv, "field 'bigCategoryTv'", TextView.class);
    target.smallCategoryTv = Utils.findRequiredViewAsType(source, R.id.smallCategoryTv, "field 'smallCategoryTv'", TextView.class);
    target.childCategoryTv = Utils.findRequiredViewAsType(source, R.id.childCategoryTv, "field 'childCategoryTv'", TextView.class);
    target.longitudeTv = Utils.findRequiredViewAsType(source, R.id.longitudeTv, "field 'longitudeTv'", TextView.class);
    target.latitudeTv = Utils.findRequiredViewAsType(source, R.id.latitudeTv, "field 'latitudeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backImg, "method 'onClick'");
    view2131492901 = view;
    // ButterKnife's DebouncingOnClickListener drops a repeat click that arrives before it
    // re-enables itself, so a quick double tap reaches onClick once.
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
    TempStorePrevTileActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the guard above trips on any later call.
    this.target = null;

    target.happenDateTv = null;
    target.streetTv = null;
    target.commonityTv = null;
    target.gridTv = null;
    target.addressEt = null;
    target.describeEt = null;
    target.propertyTv = null;
    target.bigCategoryTv = null;
    target.smallCategoryTv = null;
    target.childCategoryTv = null;
    target.longitudeTv = null;
    target.latitudeTv = null;

    // Removing the listener drops the anonymous object that captured the activity.
    view2131492901.setOnClickListener(null);
    view2131492901 = null;
    view2131492927.setOnClickListener(null);
    view2131492927 = null;
  }
}
