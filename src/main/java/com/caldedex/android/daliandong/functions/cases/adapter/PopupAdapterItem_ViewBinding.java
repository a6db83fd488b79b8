/*
 * Assigns the single name TextView of a popup row by id and clears it again on unbind. A second
 * unbind throws IllegalStateException because target is already null.
 */
package com.caldedex.android.daliandong.functions.cases.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class PopupAdapterItem_ViewBinding implements Unbinder {
  private PopupAdapterItem target;

  @UiThread
  public PopupAdapterItem_ViewBinding(PopupAdapterItem target, View source) {
    this.target = target;

    // Throws if the row view has no TextView with this id.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupAdapterItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
  }
}
