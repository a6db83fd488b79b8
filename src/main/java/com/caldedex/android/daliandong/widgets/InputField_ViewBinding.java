/*
 * Stores the title text view and the content edit text of an InputField in its fields, and nulls
 * them on unbind. The one-argument constructor searches the field itself, which matches InputField
 * binding against its own inflated children. A missing id throws during lookup, and a second
 * unbind throws.
 */
package com.caldedex.android.daliandong.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class InputField_ViewBinding implements Unbinder {
  private InputField target;

  @UiThread
  public InputField_ViewBinding(InputField target) {
    this(target, target);
  }

  @UiThread
  public InputField_ViewBinding(InputField target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'contentView'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputField target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.contentView = null;
  }
}
