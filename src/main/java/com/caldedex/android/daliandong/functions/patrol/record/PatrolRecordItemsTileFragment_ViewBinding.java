/*
 * Connects PatrolRecordItemsTileFragment to its inflated layout: the constructor finds the
 * RecyclerView with id listView under the given root view and stores it in the fragment's field,
 * and unbind() later drops that reference and its own reference to the fragment.
 */
package com.caldedex.android.daliandong.functions.patrol.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

/**
 * Binds PatrolRecordItemsTileFragment's list to a root view; unbind() clears it.
 */
public class PatrolRecordItemsTileFragment_ViewBinding implements Unbinder {
  private PatrolRecordItemsTileFragment target;

  @UiThread
  public PatrolRecordItemsTileFragment_ViewBinding(PatrolRecordItemsTileFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView, so a layout change shows up
    // here, when the binding is built; the quoted field name is used in that error message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatrolRecordItemsTileFragment target = this.target;
    // unbind() may run once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared before the fragment's field, so the null check above
    // catches any repeat call.
    this.target = null;

    target.listView = null;
  }
}
