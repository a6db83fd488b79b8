/*
 * Assigns and clears the five text-view fields of a case-list row. The constructor looks each one
 * up by id in the row view, and unbind sets them back to null so the row holds no view references.
 */
package com.caldedex.android.daliandong.functions.cases.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class CaseListItem_ViewBinding implements Unbinder {
  private CaseListItem target;

  @UiThread
  public CaseListItem_ViewBinding(CaseListItem target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not a TextView, so a
    // layout missing any of these ids fails here.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.caseTimeTv, "field 'timeTv'", TextView.class);
    target.orginTv = Utils.findRequiredViewAsType(source, R.id.caseOriginTv, "field 'orginTv'", TextView.class);
    target.flagTv = Utils.findRequiredViewAsType(source, R.id.caseFlagTv, "field 'flagTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.caseDescTv, "field 'descTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.caseAddressTv, "field 'addressTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaseListItem target = this.target;
    // target doubles as the bound flag: it is cleared before the fields, so a second unbind throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTv = null;
    target.orginTv = null;
    target.flagTv = null;
    target.descTv = null;
    target.addressTv = null;
  }
}
