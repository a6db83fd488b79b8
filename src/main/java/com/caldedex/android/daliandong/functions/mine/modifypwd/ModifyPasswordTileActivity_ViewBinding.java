/*
 * Connects the three password input fields and the back and save click targets to views in a
 * layout, and clears them in unbind. Both click targets call the activity's OnClick, which
 * branches on view id.
 */
package com.caldedex.android.daliandong.functions.mine.modifypwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;
import com.caldedex.android.daliandong.widgets.InputField;

public class ModifyPasswordTileActivity_ViewBinding implements Unbinder {
  private ModifyPasswordTileActivity target;

  private View view2131492901;

  private View view2131493295;

  @UiThread
  public ModifyPasswordTileActivity_ViewBinding(ModifyPasswordTileActivity target) {
    // Lookups start at the window's decor view, so this binding must be created after the
    // activity's content has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPasswordTileActivity_ViewBinding(final ModifyPasswordTileActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, and the
    // message names the field.
    target.originalPwdIv = Utils.findRequiredViewAsType(source, R.id.if_original_pwd, "field 'originalPwdIv'", InputField.class);
    target.newPwdPwd = Utils.findRequiredViewAsType(source, R.id.if_new_pwd, "field 'newPwdPwd'", InputField.class);
    target.newPwdConfirmed = Utils.findRequiredViewAsType(source, R.id.if_new_pwd_confirm, "field 'newPwdConfirmed'", InputField.class);
    view = Utils.findRequiredView(source, R.id.backImg, "method 'OnClick'");
    view2131492901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_pwd, "method 'OnClick'");
    view2131493295 = view;
    // Debouncing ignores a repeat tap that arrives before the previous one is handled, which keeps
    // a double tap on save from running the checks and request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordTileActivity target = this.target;
    // Unbinding twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.originalPwdIv = null;
    target.newPwdPwd = null;
    target.newPwdConfirmed = null;

    // Clearing the listeners before dropping the references stops the views from keeping the
    // activity reachable.
    view2131492901.setOnClickListener(null);
    view2131492901 = null;
    view2131493295.setOnClickListener(null);
    view2131493295 = null;
  }
}
