/*
 * Stores the title and content text views of a plain table row in its fields, searching the row
 * itself by default, and nulls them on unbind. Both views are required: a row layout lacking
 * either id throws at bind time, and calling unbind twice throws.
 */
package com.caldedex.android.daliandong.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class TableView$Row_ViewBinding implements Unbinder {
  private TableView.Row target;

  @UiThread
  public TableView$Row_ViewBinding(TableView.Row target) {
    this(target, target);
  }

  @UiThread
  public TableView$Row_ViewBinding(TableView.Row target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TableView.Row target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.contentTv = null;
  }
}
