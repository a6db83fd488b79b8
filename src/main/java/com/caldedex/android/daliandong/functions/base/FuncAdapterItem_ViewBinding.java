/*
 * Connects a FuncAdapterItem's four view fields to the views under a row's root by id, and clears
 * them again on unbind.
 */
package com.caldedex.android.daliandong.functions.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class FuncAdapterItem_ViewBinding implements Unbinder {
  private FuncAdapterItem target;

  @UiThread
  public FuncAdapterItem_ViewBinding(FuncAdapterItem target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view has
    // another type, so the layout and the fields must match.
    target.funcImg = Utils.findRequiredViewAsType(source, R.id.functionImg, "field 'funcImg'", ImageView.class);
    target.funcNameTv = Utils.findRequiredViewAsType(source, R.id.functionNameTv, "field 'funcNameTv'", TextView.class);
    target.countCardView = Utils.findRequiredViewAsType(source, R.id.countCardView, "field 'countCardView'", CardView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.countTv, "field 'countTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuncAdapterItem target = this.target;
    // A second unbind throws, since the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.funcImg = null;
    target.funcNameTv = null;
    target.countCardView = null;
    target.countTv = null;
  }
}
