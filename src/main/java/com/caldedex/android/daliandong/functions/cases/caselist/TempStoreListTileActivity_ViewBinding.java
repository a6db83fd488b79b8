/*
 * Generated ButterKnife binding for TempStoreListTileActivity. It assigns recyclerView and
 * blankLayout, and hooks backImg to onClick. unbind clears them again.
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

public class TempStoreListTileActivity_ViewBinding implements Unbinder {
  private TempStoreListTileActivity target;

  private View backImgView;

  @UiThread
  public TempStoreListTileActivity_ViewBinding(TempStoreListTileActivity target) {
    // Without an explicit root, views are found under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TempStoreListTileActivity_ViewBinding(final TempStoreListTileActivity target, View source
  ) {
    this.target = target;

    View view;
    // Throws, naming the field, when the id is absent or not of the requested type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.caseRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.blankLayout = Utils.findRequiredViewAsType(source, R.id.blankLayout, "field 'blankLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.backImg, "method 'onClick'");
    backImgView = view;
    // Debounced so a burst of taps on back reaches onClick only once at a time.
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
    TempStoreListTileActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.blankLayout = null;

    // Removes the click listener so the view holds no reference back to the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
