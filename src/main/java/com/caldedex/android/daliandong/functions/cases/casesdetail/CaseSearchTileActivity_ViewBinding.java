/*
 * Binds the views of a CaseSearchTileActivity layout to the activity's fields and sends clicks on
 * eight views to the activity's one onClick method, following ButterKnife's Unbinder contract. The
 * constructor finds each view under a root view, casts it where the activity keeps a field, and
 * attaches a debouncing listener. It also keeps each clickable view here. unbind later undoes all
 * of this, so it must run once, after construction; a second call throws.
 */
package com.caldedex.android.daliandong.functions.cases.casesdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class CaseSearchTileActivity_ViewBinding implements Unbinder {
  private CaseSearchTileActivity target;

  /**
   * Each clickable view is kept here as well as on the target. This lets unbind detach listeners
   * even from views the activity has no field for, such as caseSearchTv, backImg, selfcaseSearchTv
   * and cancelTv.
   */
  private View propertyTvView;
  private View bigCategoryTvView;
  private View smallCategoryTvView;
  private View childCategoryTvView;
  private View caseSearchTvView;
  private View backImgView;
  private View selfcaseSearchTvView;
  private View cancelTvView;

  @UiThread
  public CaseSearchTileActivity_ViewBinding(CaseSearchTileActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaseSearchTileActivity_ViewBinding(final CaseSearchTileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not under source; the quoted text names the field or
    // method in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.resultRecyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.propertyTv, "field 'propertyTv' and method 'onClick'");
    target.propertyTv = Utils.castView(view, R.id.propertyTv, "field 'propertyTv'", TextView.class);
    propertyTvView = view;
    // The debouncing listener ignores repeat taps that arrive before the first one has been
    // handled. The view p0 is passed through so the shared onClick can tell the eight views apart
    // by id.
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
    target.numberEt = Utils.findRequiredViewAsType(source, R.id.numberEt, "field 'numberEt'", EditText.class);
    // The activity has no field for caseSearchTv; only its listener is bound, and the view is kept
    // solely so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.caseSearchTv, "method 'onClick'");
    caseSearchTvView = view;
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
    view = Utils.findRequiredView(source, R.id.selfcaseSearchTv, "method 'onClick'");
    selfcaseSearchTvView = view;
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
    CaseSearchTileActivity target = this.target;
    // Reading and then clearing this.target first makes a repeated unbind fail at once instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.propertyTv = null;
    target.bigCategoryTv = null;
    target.smallCategoryTv = null;
    target.childCategoryTv = null;
    target.numberEt = null;

    // Each anonymous listener captures target, so removing it stops the views from keeping the
    // activity reachable after unbinding.
    propertyTvView.setOnClickListener(null);
    propertyTvView = null;
    bigCategoryTvView.setOnClickListener(null);
    bigCategoryTvView = null;
    smallCategoryTvView.setOnClickListener(null);
    smallCategoryTvView = null;
    childCategoryTvView.setOnClickListener(null);
    childCategoryTvView = null;
    caseSearchTvView.setOnClickListener(null);
    caseSearchTvView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
    selfcaseSearchTvView.setOnClickListener(null);
    selfcaseSearchTvView = null;
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
  }
}
