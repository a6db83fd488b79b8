/*
 * Wires the four views of a temporary-case row into the item's fields by id, and unbind clears
 * them again.
 */
package com.caldedex.android.daliandong.functions.cases.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class CaseTempListItem_ViewBinding implements Unbinder {
  private CaseTempListItem target;

  @UiThread
  public CaseTempListItem_ViewBinding(CaseTempListItem target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row view or the view found is not a
    // TextView.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.caseTimeTv, "field 'timeTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.caseDescTv, "field 'descTv'", TextView.class);
    target.adressTv = Utils.findRequiredViewAsType(source, R.id.caseAddressTv, "field 'adressTv'", TextView.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.caseDelTv, "field 'deleteTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaseTempListItem target = this.target;
    // target doubles as the bound flag: it is cleared first, so calling unbind twice throws rather
    // than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTv = null;
    target.descTv = null;
    target.adressTv = null;
    target.deleteTv = null;
  }
}
