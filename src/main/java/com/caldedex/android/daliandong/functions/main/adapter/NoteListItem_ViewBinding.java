/*
 * Looks up the four note-row views by id, writes them into the package-visible fields of
 * NoteListItem, and clears them on unbind. Those fields cannot be private, because this class
 * assigns them directly. unbind may be used once only, since it drops the target on the first
 * call.
 */
package com.caldedex.android.daliandong.functions.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldedex.android.daliandong.R;

public class NoteListItem_ViewBinding implements Unbinder {

    private NoteListItem target;

    @UiThread
    public NoteListItem_ViewBinding(NoteListItem target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the inflated layout or the view is not a
        // TextView, so the layout and the fields must stay matched.
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
        target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv, "field 'dateTv'", TextView.class);
        target.modifyTv = Utils.findRequiredViewAsType(source, R.id.modifyTv, "field 'modifyTv'", TextView.class);
        target.deleteTv = Utils.findRequiredViewAsType(source, R.id.deleteTv, "field 'deleteTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoteListItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are set to null, so any later unbind call fails the
        // check above.
        this.target = null;

        target.contentTv = null;
        target.dateTv = null;
        target.modifyTv = null;
        target.deleteTv = null;
    }
}
