/*
 * ButterKnife binding for CustomServiceActivity. It fills two recycler views, a tips text, an OK
 * text and three title texts from the given view tree. Clicks on the OK text and the back icon go
 * to target.onClick through debouncing listeners, and unbind undoes all of it.
 */
package com.velterio.zhsq.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velterio.zhsq.R;

public class CustomServiceActivity_ViewBinding implements Unbinder {
  private CustomServiceActivity target;

  private View viewTvOk;

  private View viewIvBack;

  @UiThread
  public CustomServiceActivity_ViewBinding(CustomServiceActivity target) {
    // Binds against the decor view, so this form needs setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomServiceActivity_ViewBinding(final CustomServiceActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is missing or
    // the view has another type.
    target.mRecycleSelected = Utils.findRequiredViewAsType(source, R.id.recycle_selected, "field 'mRecycleSelected'", RecyclerView.class);
    target.mRecycleUnSelected = Utils.findRequiredViewAsType(source, R.id.recycle_unselected, "field 'mRecycleUnSelected'", RecyclerView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onClick'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    viewTvOk = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been posted
    // back, so a double tap on OK reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.selectedTv = Utils.findRequiredViewAsType(source, R.id.selectedTitleTv, "field 'selectedTv'", TextView.class);
    target.allTv = Utils.findRequiredViewAsType(source, R.id.allTitleTv, "field 'allTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // The back icon has no target field; the binding holds it only to clear its listener later.
    viewIvBack = view;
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
    CustomServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest means a repeat unbind throws rather than touching views that
    // are already cleared.
    this.target = null;

    target.mRecycleSelected = null;
    target.mRecycleUnSelected = null;
    target.mTvTips = null;
    target.mTvOk = null;
    target.titleTv = null;
    target.selectedTv = null;
    target.allTv = null;

    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
