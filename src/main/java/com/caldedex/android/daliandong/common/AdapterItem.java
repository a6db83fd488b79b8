package com.caldedex.android.daliandong.common;

import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * One row of a {@link CommAdapter}: the adapter inflates {@link #getLayoutResId()}, then calls
 * bindViews and setViews once per view holder, and handleData on every bind.
 */
public interface AdapterItem<T> {

    @LayoutRes
    int getLayoutResId();

    void bindViews(View root);

    void setViews();

    void handleData(T item, int position);
}
