/*
 * Connects ReportEditTileActivity's fields to views in its layout and routes clicks on thirteen of
 * those views to the activity's single onClick method. The constructor looks up each view by id
 * from the given root and assigns it to the activity's field where one exists. It also keeps its
 * own reference to every clickable view. unbind reverses this and can run only once: it clears the
 * activity's twelve view fields and detaches every click listener, so the views stop referring to
 * the activity.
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

public class ReportEditTileActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run; a non-null value is what lets unbind detect a second call.
   */
  private ReportEditTileActivity target;

  /**
   * Views kept so unbind can remove their listeners. Five of them (backImg, coordinateTv,
   * selfHandleTv, nonSelfHandleTv, cancelTv) have no field on the activity, so this binding holds
   * the only reference to them.
   */
  private View happenDateTvView;
  private View streetTvView;
  private View commonityTvView;
  private View gridTvView;
  private View propertyTvView;
  private View bigCategoryTvView;
  private View smallCategoryTvView;
  private View childCategoryTvView;
  private View backImgView;
  private View coordinateTvView;
  private View selfHandleTvView;
  private View nonSelfHandleTvView;
  private View cancelTvView;

  @UiThread
  public ReportEditTileActivity_ViewBinding(ReportEditTileActivity target) {
    // Uses the window's decor view as the root, so every id below must be found somewhere in the
    // activity's full view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportEditTileActivity_ViewBinding(final ReportEditTileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not a
    // TextView; the description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.happenDateTv, "field 'happenDateTv' and method 'onClick'");
    target.happenDateTv = Utils.castView(view, R.id.happenDateTv, "field 'happenDateTv'", TextView.class);
    happenDateTvView = view;
    // Each listener forwards to the same target.onClick, so the activity must tell the views apart
    // by the clicked view's id. The debouncing base class drops clicks on any debounced view that
    // arrive before the main thread has run the re-enable task posted by the previously accepted
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.streetTv, "field 'streetTv' and method 'onClick'");
    target.streetTv = Utils.castView(view, R.id.streetTv, "field 'streetTv'", TextView.class);
    streetTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commonityTv, "field 'commonityTv' and method 'onClick'");
    target.commonityTv = Utils.castView(view, R.id.commonityTv, "field 'commonityTv'", TextView.class);
    commonityTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gridTv, "field 'gridTv' and method 'onClick'");
    target.gridTv = Utils.castView(view, R.id.gridTv, "field 'gridTv'", TextView.class);
    gridTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // addressEt and describeEt, and below them longitudeTv and latitudeTv, are bound as fields
    // only, with no click handler, so none of them appears among the stored views.
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.addressEt, "field 'addressEt'", EditText.class);
    target.describeEt = Utils.findRequiredViewAsType(source, R.id.describeEt, "field 'describeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.propertyTv, "field 'propertyTv' and method 'onClick'");
    target.propertyTv = Utils.castView(view, R.id.propertyTv, "field 'propertyTv'", TextView.class);
    propertyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bigCategoryTv, "field 'bigCategoryTv' and method 'onClick'");
    target.bigCategoryTv = Utils.castView(view, R.id.bigCategoryTv, "field 'bigCategoryTv'", TextView.class);
    bigCategoryTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smallCategoryTv, "field 'smallCategoryTv' and method 'onClick'");
    target.smallCategoryTv = Utils.castView(view, R.id.smallCategoryTv, "field 'smallCategoryTv'", TextView.class);
    smallCategoryTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.childCategoryTv, "field 'childCategoryTv' and method 'onClick'");
    target.childCategoryTv = Utils.castView(view, R.id.childCategoryTv, "field 'childCategoryTv'", TextView.class);
    childCategoryTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.longitudeTv = Utils.findRequiredViewAsType(source, R.id.longitudeTv, "field 'longitudeTv'", TextView.class);
    target.latitudeTv = Utils.findRequiredViewAsType(source, R.id.latitudeTv, "field 'latitudeTv'", TextView.class);
    // From here on, views are bound for clicks only; the activity gets no field for them and
    // reaches them only through onClick.
    view = Utils.findRequiredView(source, R.id.backImg, "method 'onClick'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coordinateTv, "method 'onClick'");
    coordinateTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selfHandleTv, "method 'onClick'");
    selfHandleTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nonSelfHandleTv, "method 'onClick'");
    nonSelfHandleTvView = view;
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
    ReportEditTileActivity target = this.target;
    // A second unbind fails here, because the first call set target to null before clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the activity from holding views after unbinding; any later use of
    // them by the activity would hit null.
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

    // Removing each listener drops the anonymous class that captured target. Every stored view is
    // still non-null at this point, since the constructor set each of them.
    happenDateTvView.setOnClickListener(null);
    happenDateTvView = null;
    streetTvView.setOnClickListener(null);
    streetTvView = null;
    commonityTvView.setOnClickListener(null);
    commonityTvView = null;
    gridTvView.setOnClickListener(null);
    gridTvView = null;
    propertyTvView.setOnClickListener(null);
    propertyTvView = null;
    bigCategoryTvView.setOnClickListener(null);
    bigCategoryTvView = null;
    smallCategoryTvView.setOnClickListener(null);
    smallCategoryTvView = null;
    childCategoryTvView.setOnClickListener(null);
    childCategoryTvView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
    coordinateTvView.setOnClickListener(null);
    coordinateTvView = null;
    selfHandleTvView.setOnClickListener(null);
    selfHandleTvView = null;
    nonSelfHandleTvView.setOnClickListener(null);
    nonSelfHandleTvView = null;
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
  }
}
