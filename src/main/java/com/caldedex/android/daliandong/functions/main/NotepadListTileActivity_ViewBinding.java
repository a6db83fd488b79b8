/*
 * Connects NotepadListTileActivity to its layout. It fills the title, list and blank-layout fields
 * and sends clicks on the back and edit images to the activity's onClick. unbind clears all of
 * this and throws if called twice.
 */
package com.caldedex.android.daliandong.functions.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class NotepadListTileActivity_ViewBinding implements Unbinder {
  private NotepadListTileActivity target;

  private View view2131492901;

  private View view2131492998;

  @UiThread
  public NotepadListTileActivity_ViewBinding(NotepadListTileActivity target) {
    // For an activity, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotepadListTileActivity_ViewBinding(final NotepadListTileActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id or the view type differs.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.noteRv = Utils.findRequiredViewAsType(source, R.id.noteRv, "field 'noteRv'", RecyclerView.class);
    target.blankLayout = Utils.findRequiredViewAsType(source, R.id.blankLayout, "field 'blankLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.backImg, "method 'onClick'");
    view2131492901 = view;
    // A debouncing listener ignores a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editImg, "method 'onClick'");
    view2131492998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotepadListTileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.noteRv = null;
    target.blankLayout = null;

    view2131492901.setOnClickListener(null);
    view2131492901 = null;
    // Detaching the listeners removes their references to the activity.
    view2131492998.setOnClickListener(null);
    view2131492998 = null;
  }
}
