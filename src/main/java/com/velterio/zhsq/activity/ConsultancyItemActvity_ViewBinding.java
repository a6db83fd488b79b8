/*
 * ButterKnife binding for ConsultancyItemActvity. The constructor looks up the recycler view, edit
 * icon and comment field in the given view tree, and wires the edit and back icons to
 * target.onClick through debouncing listeners. unbind clears those fields and listeners.
 */
package com.velterio.zhsq.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velterio.zhsq.R;

public class ConsultancyItemActvity_ViewBinding implements Unbinder {
  private ConsultancyItemActvity target;

  private View viewIvEdit;

  private View viewIvBack;

  @UiThread
  public ConsultancyItemActvity_ViewBinding(ConsultancyItemActvity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsultancyItemActvity_ViewBinding(final ConsultancyItemActvity target, View source) {
    this.target = target;

    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    // Required lookups throw, with the quoted description, when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'mTvEdit' and method 'onClick'");
    target.mTvEdit = Utils.castView(view, R.id.iv_edit, "field 'mTvEdit'", ImageView.class);
    viewIvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEtComment'", EditText.class);
    // The back icon is not stored on the target; only this binding keeps it, so that unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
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
    ConsultancyItemActvity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mTvEdit = null;
    target.mEtComment = null;

    viewIvEdit.setOnClickListener(null);
    viewIvEdit = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
