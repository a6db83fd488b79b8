/*
 * Looks up the photo ImageView and the delete TextView by id in the row view and assigns them to
 * the item; unbind sets both fields back to null.
 */
package com.caldedex.android.daliandong.functions.cases.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class PhotoListItem_ViewBinding implements Unbinder {
  private PhotoListItem target;

  @UiThread
  public PhotoListItem_ViewBinding(PhotoListItem target, View source) {
    this.target = target;

    // Throws if either id is absent or belongs to a view of another type.
    target.photoImg = Utils.findRequiredViewAsType(source, R.id.photoTv, "field 'photoImg'", ImageView.class);
    target.deletePhotoTv = Utils.findRequiredViewAsType(source, R.id.deletePhotoTv, "field 'deletePhotoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoListItem target = this.target;
    // Clearing target before the fields makes a repeated unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoImg = null;
    target.deletePhotoTv = null;
  }
}
