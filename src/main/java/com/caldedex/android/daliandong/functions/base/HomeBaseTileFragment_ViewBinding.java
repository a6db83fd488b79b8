/*
 * Binds HomeBaseTileFragment to its layout: the constructor finds each required view by id and
 * assigns the fragment's fields, and findRequiredView throws if an id is missing or of the wrong
 * type. Both title views forward clicks to target.onClick through debouncing listeners that drop
 * rapid repeat taps. unbind undoes this once, clearing the fields and listeners.
 */
package com.caldedex.android.daliandong.functions.base;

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
import com.youth.banner.Banner;

public class HomeBaseTileFragment_ViewBinding implements Unbinder {
  private HomeBaseTileFragment target;

  private View tileNameTvView;

  private View tileNameTv2View;

  @UiThread
  public HomeBaseTileFragment_ViewBinding(final HomeBaseTileFragment target, View source) {
    this.target = target;

    View view;
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner_head, "field 'mBanner'", Banner.class);
    target.mLoginNameTv = Utils.findRequiredViewAsType(source, R.id.loginNameTv, "field 'mLoginNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tileNameTv, "field 'mTileNameTv' and method 'onClick'");
    target.mTileNameTv = Utils.castView(view, R.id.tileNameTv, "field 'mTileNameTv'", TextView.class);
    tileNameTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRefreshImg = Utils.findRequiredViewAsType(source, R.id.refreshImg, "field 'mRefreshImg'", ImageView.class);
    target.mFuncRecyclerView = Utils.findRequiredViewAsType(source, R.id.func_recyclerView, "field 'mFuncRecyclerView'", RecyclerView.class);
    // tileNameTv2 has no field on the fragment; it is kept here only so its listener can be
    // removed on unbind.
    view = Utils.findRequiredView(source, R.id.tileNameTv2, "method 'onClick'");
    tileNameTv2View = view;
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
    HomeBaseTileFragment target = this.target;
    // A second unbind fails rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.mLoginNameTv = null;
    target.mTileNameTv = null;
    target.mRefreshImg = null;
    target.mFuncRecyclerView = null;

    // Listeners are removed so the views stop holding a reference to the fragment.
    tileNameTvView.setOnClickListener(null);
    tileNameTvView = null;
    tileNameTv2View.setOnClickListener(null);
    tileNameTv2View = null;
  }
}
