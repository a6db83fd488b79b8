/*
 * Binds the activity's views by id. bind looks up each required view in the source, casts it into
 * the matching target field, and attaches debounced click listeners that forward to
 * target.onClick. unbind nulls the same three fields so the target stops holding the views.
 */
package com.velterio.zhsq.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velterio.zhsq.R;

public class ConsultancyItemActvity$$ViewBinder<T extends ConsultancyItemActvity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
        target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
        // One lookup serves two bindings: the iv_edit view is stored in mTvEdit and also gets the
        // click listener that routes to onClick.
        view = finder.findRequiredView(source, R.id.iv_edit, "field 'mTvEdit' and method 'onClick'");
        target.mTvEdit = finder.castView(view, R.id.iv_edit, "field 'mTvEdit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_comment, "field 'mEtComment'");
        target.mEtComment = finder.castView(view, R.id.et_comment, "field 'mEtComment'");
        // iv_back has no field on the target; it is found only to attach the click listener, so
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared here; the listeners stay on the views.
        target.mRv = null;
        target.mTvEdit = null;
        target.mEtComment = null;
    }
}
