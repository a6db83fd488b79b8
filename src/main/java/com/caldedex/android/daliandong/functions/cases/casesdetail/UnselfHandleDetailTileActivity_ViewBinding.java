/*
 * Connects the detail activity to its layout. It finds the result text, thumbnail image, photo
 * list and thumbnail frame in the given root and assigns them to the activity's fields. It then
 * attaches a debouncing click listener to each of seven controls, and every listener forwards to
 * the activity's single onClick, which chooses by view id. unbind, allowed once, clears the
 * fields, detaches every listener and drops the stored views.
 */
package com.caldedex.android.daliandong.functions.cases.casesdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class UnselfHandleDetailTileActivity_ViewBinding implements Unbinder {
  private UnselfHandleDetailTileActivity target;

  /**
   * Each View field holds one clickable control found in the constructor, kept only so unbind can
   * detach its listener; this one is backImg.
   */
  private View view2131492901;

  private View view2131493024;

  private View view2131492963;

  private View view2131492927;

  private View view2131493307;

  private View view2131493310;

  private View view2131493322;

  @UiThread
  public UnselfHandleDetailTileActivity_ViewBinding(UnselfHandleDetailTileActivity target) {
    // The decor view is the search root, so the content layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnselfHandleDetailTileActivity_ViewBinding(final UnselfHandleDetailTileActivity target,
      View source) {
    this.target = target;

    View view;
    target.resultEt = Utils.findRequiredViewAsType(source, R.id.resultEt, "field 'resultEt'", EditText.class);
    target.thumbImg = Utils.findRequiredViewAsType(source, R.id.thumbImg, "field 'thumbImg'", ImageView.class);
    // The field name differs from the layout id: recyclerView is looked up as picRecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.picRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.thumbFrameLayout = Utils.findRequiredViewAsType(source, R.id.thumbFrameLayout, "field 'thumbFrameLayout'", FrameLayout.class);
    // findRequiredView throws when an id is absent, so the layout must contain all seven clickable
    // ids.
    view = Utils.findRequiredView(source, R.id.backImg, "method 'onClick'");
    view2131492901 = view;
    // The debouncing listener drops a rapid repeat tap, which keeps a double tap on commit from
    // calling save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goPrevTv, "method 'onClick'");
    view2131493024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commitTv, "method 'onClick'");
    view2131492963 = view;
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
    view = Utils.findRequiredView(source, R.id.uploadPicTv, "method 'onClick'");
    view2131493307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.uploadVideoTv, "method 'onClick'");
    view2131493310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This control opens the player, and the activity first checks that a video path is set.
    view = Utils.findRequiredView(source, R.id.videoPlayImg, "method 'onClick'");
    view2131493322 = view;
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
    UnselfHandleDetailTileActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultEt = null;
    target.thumbImg = null;
    target.recyclerView = null;
    target.thumbFrameLayout = null;

    // Detaching each listener drops the anonymous object that captured the activity.
    view2131492901.setOnClickListener(null);
    view2131492901 = null;
    view2131493024.setOnClickListener(null);
    view2131493024 = null;
    view2131492963.setOnClickListener(null);
    view2131492963 = null;
    view2131492927.setOnClickListener(null);
    view2131492927 = null;
    view2131493307.setOnClickListener(null);
    view2131493307 = null;
    view2131493310.setOnClickListener(null);
    view2131493310 = null;
    view2131493322.setOnClickListener(null);
    view2131493322 = null;
  }
}
