/*
 * Generated ButterKnife binding: it fills CaseListTileActivity's recyclerView and blankLayout from
 * the layout and sends backImg clicks to the activity's onClick, while unbind undoes all of it.
 */
package com.caldedex.android.daliandong.functions.cases.caselist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class CaseListTileActivity_ViewBinding implements Unbinder {
  private CaseListTileActivity target;

  private View backImgView;

  @UiThread
  public CaseListTileActivity_ViewBinding(CaseListTileActivity target) {
    // The activity form looks views up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaseListTileActivity_ViewBinding(final CaseListTileActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the id is missing from the view tree or has
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.caseRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.blankLayout = Utils.findRequiredViewAsType(source, R.id.blankLayout, "field 'blankLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.backImg, "method 'onClick'");
    backImgView = view;
    // The debouncing listener swallows rapid repeat clicks before forwarding to the activity.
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
    CaseListTileActivity target = this.target;
    // A second unbind throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.blankLayout = null;

    // Drops the listener so the view no longer calls back into the released activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
