/*
 * Fills the two view fields of FunctionAdapterItem from an inflated row, and unbind clears them
 * again. The constructor and unbind work as a pair, and unbind may run only once for each binding.
 */
package com.caldedex.android.daliandong.functions.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class FunctionAdapterItem_ViewBinding implements Unbinder {
    private FunctionAdapterItem target;

    @UiThread
    public FunctionAdapterItem_ViewBinding(FunctionAdapterItem target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent from the layout or the view has another
        // type, and the quoted field name appears in that error.
        target.funcImg = Utils.findRequiredViewAsType(source, R.id.functionImg, "field 'funcImg'", ImageView.class);
        target.funcNameTv = Utils.findRequiredViewAsType(source, R.id.functionNameTv, "field 'funcNameTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FunctionAdapterItem target = this.target;
        // A second unbind throws here, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.funcImg = null;
        target.funcNameTv = null;
    }
}
