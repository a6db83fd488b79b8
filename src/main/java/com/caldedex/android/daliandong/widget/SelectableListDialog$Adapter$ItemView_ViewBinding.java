/*
 * Binds the three views of a SelectableListDialog row (the row container, the radio icon and the
 * title text) to the holder's fields by id, throwing if any is missing or has the wrong type.
 * unbind nulls the fields again so the holder drops its view references.
 */
package com.caldedex.android.daliandong.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class SelectableListDialog$Adapter$ItemView_ViewBinding implements Unbinder {
  private SelectableListDialog.Adapter.ItemView target;

  @UiThread
  public SelectableListDialog$Adapter$ItemView_ViewBinding(SelectableListDialog.Adapter.ItemView target, View source) {
    this.target = target;

    target.itemView = Utils.findRequiredView(source, R.id.ll_item_view, "field 'itemView'");
    target.radioBtn = Utils.findRequiredViewAsType(source, R.id.iv_radio_btn, "field 'radioBtn'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectableListDialog.Adapter.ItemView target = this.target;
    // Only the first unbind succeeds; the target is cleared up front, so a second call throws an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemView = null;
    target.radioBtn = null;
    target.titleTv = null;
  }
}
