/*
 * Binds the three views of a SelectableGridDialog row (the row container, the radio icon and the
 * thumbnail image) to the holder's fields by id, throwing if any is missing or has the wrong type.
 * unbind nulls them so the holder stops referencing the views.
 */
package com.caldedex.android.daliandong.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class SelectableGridDialog$Adapter$ItemView_ViewBinding implements Unbinder {
  private SelectableGridDialog.Adapter.ItemView target;

  @UiThread
  public SelectableGridDialog$Adapter$ItemView_ViewBinding(SelectableGridDialog.Adapter.ItemView target, View source) {
    this.target = target;

    target.itemView = Utils.findRequiredView(source, R.id.ll_item_view, "field 'itemView'");
    target.radioBtn = Utils.findRequiredViewAsType(source, R.id.iv_radio_btn, "field 'radioBtn'", ImageView.class);
    target.shortcutImg = Utils.findRequiredViewAsType(source, R.id.shotcutImg, "field 'shortcutImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectableGridDialog.Adapter.ItemView target = this.target;
    // Clearing works once per binding: the target is dropped before the fields are nulled, so a
    // repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemView = null;
    target.radioBtn = null;
    target.shortcutImg = null;
  }
}
