/*
 * Wires MainActivity's toolbar, title and scan icon fields to views found in the decor view, and
 * routes scan icon clicks to onClick through a debouncing listener. unbind clears those fields and
 * the listener, and a second call throws.
 */
package com.velterio.zhsq.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velterio.zhsq.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Keeps the scan icon view so unbind can remove its click listener.
   */
  private View view2131297177;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no source given, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // findRequiredView throws if R.id.iv_sao is absent from the layout.
    view = Utils.findRequiredView(source, R.id.iv_sao, "field 'mIvSao' and method 'onClick'");
    target.mIvSao = Utils.castView(view, R.id.iv_sao, "field 'mIvSao'", ImageView.class);
    view2131297177 = view;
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
    MainActivity target = this.target;
    // A null target marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvTitle = null;
    target.mIvSao = null;

    view2131297177.setOnClickListener(null);
    view2131297177 = null;
  }
}
