/*
 * Connects MainTileFragment to its inflated layout. It fills the fragment's five view fields and
 * routes clicks on four views to the fragment's onClick. unbind reverses every step. The fields
 * are nulled and the listeners detached, and a second call fails.
 */
package com.caldedex.android.daliandong.functions.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class MainTileFragment_ViewBinding implements Unbinder {
  private MainTileFragment target;

  /**
   * References to the four views that carry click listeners, kept only so that unbind can detach
   * them.
   */
  private View view2131493027;

  private View view2131493237;

  private View view2131492976;

  private View view2131493028;

  @UiThread
  public MainTileFragment_ViewBinding(final MainTileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view has a different type. A
    // layout change therefore fails here rather than later.
    target.progressRecyclerView = Utils.findRequiredViewAsType(source, R.id.progress_recyclerView, "field 'progressRecyclerView'", RecyclerView.class);
    target.functionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.functions_recyclerView, "field 'functionsRecyclerView'", RecyclerView.class);
    target.useNameTv = Utils.findRequiredViewAsType(source, R.id.userNameTv, "field 'useNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gridNameTv, "field 'gridNameTv' and method 'onClick'");
    target.gridNameTv = Utils.castView(view, R.id.gridNameTv, "field 'gridNameTv'", TextView.class);
    view2131493027 = view;
    // A debouncing listener ignores a click that arrives right after another, so a quick double
    // tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switchGridImg, "field 'mRefreshImg' and method 'onClick'");
    target.mRefreshImg = Utils.castView(view, R.id.switchGridImg, "field 'mRefreshImg'", ImageView.class);
    view2131493237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views are hooked for clicks only; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.customQuickReportTv, "method 'onClick'");
    view2131492976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gridNameTv2, "method 'onClick'");
    view2131493028 = view;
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
    MainTileFragment target = this.target;
    // Calling unbind a second time throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressRecyclerView = null;
    target.functionsRecyclerView = null;
    target.useNameTv = null;
    target.gridNameTv = null;
    target.mRefreshImg = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it reachable.
    view2131493027.setOnClickListener(null);
    view2131493027 = null;
    view2131493237.setOnClickListener(null);
    view2131493237 = null;
    view2131492976.setOnClickListener(null);
    view2131492976 = null;
    view2131493028.setOnClickListener(null);
    view2131493028 = null;
  }
}
