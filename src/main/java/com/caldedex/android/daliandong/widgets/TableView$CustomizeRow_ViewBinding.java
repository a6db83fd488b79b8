package com.caldedex.android.daliandong.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

/**
 * Stores the title text view of a custom table row, and the container that holds its
 * caller-supplied view, in that row's fields, then clears both on unbind. The content id is looked
 * up as a FrameLayout, so every custom-row layout needs a FrameLayout under that id. A second
 * unbind throws.
 */
public class TableView$CustomizeRow_ViewBinding implements Unbinder {
  private TableView.CustomizeRow target;

  @UiThread
  public TableView$CustomizeRow_ViewBinding(TableView.CustomizeRow target) {
    this(target, target);
  }

  @UiThread
  public TableView$CustomizeRow_ViewBinding(TableView.CustomizeRow target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TableView.CustomizeRow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.contentLayout = null;
  }
}
