/*
 * Connects the two views of a NewModuleAdapter row holder to their layout ids and releases them
 * again: the constructor looks each one up in the row and stores it on the holder, and unbind
 * clears both fields and the held reference.
 */
package com.velterio.zhsq.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velterio.zhsq.R;

public class NewModuleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewModuleAdapter.ViewHolder target;

  @UiThread
  public NewModuleAdapter$ViewHolder_ViewBinding(NewModuleAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the row lacks that id or holds another type.
    target.iconImg = Utils.findRequiredViewAsType(source, R.id.iconImg, "field 'iconImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewModuleAdapter.ViewHolder target = this.target;
    // A second unbind finds target null and throws, so bindings clear only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImg = null;
    target.nameTv = null;
  }
}
