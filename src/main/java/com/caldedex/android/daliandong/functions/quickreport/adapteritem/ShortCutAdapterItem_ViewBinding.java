/*
 * Finds the four views of an item_quick_report row and assigns them to a ShortCutAdapterItem's
 * fields, and unbind clears them again. No clicks are wired here; ShortCutAdapterItem sets its own
 * listeners in handleData.
 */
package com.caldedex.android.daliandong.functions.quickreport.adapteritem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class ShortCutAdapterItem_ViewBinding implements Unbinder {
  private ShortCutAdapterItem target;

  @UiThread
  public ShortCutAdapterItem_ViewBinding(ShortCutAdapterItem target, View source) {
    this.target = target;

    // Lookups search only the row root passed in, failing with the quoted field name if an id is
    // missing or has another type.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.quickCb, "field 'checkBox'", CheckBox.class);
    target.iconImg = Utils.findRequiredViewAsType(source, R.id.quickIconImg, "field 'iconImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.quickNameTv, "field 'nameTv'", TextView.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.quickDelTv, "field 'deleteTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortCutAdapterItem target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.iconImg = null;
    target.nameTv = null;
    target.deleteTv = null;
  }
}
