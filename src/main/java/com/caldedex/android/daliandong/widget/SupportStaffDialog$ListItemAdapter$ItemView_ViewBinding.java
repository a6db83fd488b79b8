/*
 * Looks up the phone and name text views of one staff entry inside a group's nested list and
 * stores them in the entry holder's fields, then clears them on unbind. A missing id makes the
 * lookup throw, and a second unbind throws because the target reference is already null.
 */
package com.caldedex.android.daliandong.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class SupportStaffDialog$ListItemAdapter$ItemView_ViewBinding implements Unbinder {
  private SupportStaffDialog.ListItemAdapter.ItemView target;

  @UiThread
  public SupportStaffDialog$ListItemAdapter$ItemView_ViewBinding(
      SupportStaffDialog.ListItemAdapter.ItemView target, View source) {
    this.target = target;

    target.telTv = Utils.findRequiredViewAsType(source, R.id.telTv, "field 'telTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportStaffDialog.ListItemAdapter.ItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.telTv = null;
    target.nameTv = null;
  }
}
