/*
 * Connects MineQuickReportTileActivity to its layout by finding each annotated view by id and
 * assigning it to the activity's field. It also routes clicks on saveTv, backImg and addQuickTv to
 * the activity's onClick. unbind reverses all of this, and a binding can be cleared only once.
 */
package com.caldedex.android.daliandong.functions.quickreport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class MineQuickReportTileActivity_ViewBinding implements Unbinder {
  private MineQuickReportTileActivity target;

  private View saveTvView;

  private View backImgView;

  private View addQuickTvView;

  @UiThread
  public MineQuickReportTileActivity_ViewBinding(MineQuickReportTileActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineQuickReportTileActivity_ViewBinding(final MineQuickReportTileActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted description if the id is absent from the layout
    // or has another view type.
    target.recommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_recycler_view, "field 'recommendRecyclerView'", RecyclerView.class);
    target.customRecyclerView = Utils.findRequiredViewAsType(source, R.id.custom_recycler_view, "field 'customRecyclerView'", RecyclerView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.saveTv, "field 'saveTv' and method 'onClick'");
    target.saveTv = Utils.castView(view, R.id.saveTv, "field 'saveTv'", TextView.class);
    // The view is kept so unbind can remove its listener.
    saveTvView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread pass, which blunts rapid double taps on save.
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
    view = Utils.findRequiredView(source, R.id.addQuickTv, "method 'onClick'");
    addQuickTvView = view;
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
    MineQuickReportTileActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommendRecyclerView = null;
    target.customRecyclerView = null;
    target.titleTv = null;
    target.saveTv = null;

    // Listeners are removed so the views stop referencing the activity.
    saveTvView.setOnClickListener(null);
    saveTvView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
    addQuickTvView.setOnClickListener(null);
    addQuickTvView = null;
  }
}
