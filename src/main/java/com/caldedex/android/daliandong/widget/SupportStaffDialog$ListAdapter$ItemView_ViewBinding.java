/*
 * Looks up the title text view and the nested list inside one support-staff group row and stores
 * them in that row holder's fields, then clears those fields again on unbind. Each required lookup
 * fails with an exception if the row layout lacks that id. The constructor must run before unbind,
 * and unbind may run only once.
 */
package com.caldedex.android.daliandong.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class SupportStaffDialog$ListAdapter$ItemView_ViewBinding implements Unbinder {
  private SupportStaffDialog.ListAdapter.ItemView target;

  @UiThread
  public SupportStaffDialog$ListAdapter$ItemView_ViewBinding(
      SupportStaffDialog.ListAdapter.ItemView target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.listRv = Utils.findRequiredViewAsType(source, R.id.listRv, "field 'listRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportStaffDialog.ListAdapter.ItemView target = this.target;
    // A second unbind finds the target already cleared and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.listRv = null;
  }
}
