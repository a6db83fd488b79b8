/*
 * Writes the five progress-row views into the fields of ProgressAdapterItem from an inflated row,
 * and sets them to null on unbind. The constructor is marked to run on the UI thread. unbind works
 * only once, and a second call throws.
 */
package com.caldedex.android.daliandong.functions.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

/**
 * <p>文件描述：首页题额列表item更新<p>
 *
 */
public class ProgressAdapterItem_ViewBinding implements Unbinder {

    private ProgressAdapterItem target;

    @UiThread
    public ProgressAdapterItem_ViewBinding(ProgressAdapterItem target, View source) {
        this.target = target;

        // The view id and the field name differ here. The quoted string names the field in the
        // error raised when dayProgressTv is missing.
        target.progressTitleTv = Utils.findRequiredViewAsType(source, R.id.dayProgressTv, "field 'progressTitleTv'", TextView.class);
        target.ratioTv = Utils.findRequiredViewAsType(source, R.id.ratioTv, "field 'ratioTv'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // The same mismatch applies here: the progressPercentTv id fills the percentTv field.
        target.percentTv = Utils.findRequiredViewAsType(source, R.id.progressPercentTv, "field 'percentTv'", TextView.class);
        target.noTaskTv = Utils.findRequiredViewAsType(source, R.id.noTaskTv, "field 'noTaskTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProgressAdapterItem target = this.target;
        // Guards against a double unbind. target is cleared first, so this check fails on the next
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressTitleTv = null;
        target.ratioTv = null;
        target.progressBar = null;
        target.percentTv = null;
        target.noTaskTv = null;
    }
}
