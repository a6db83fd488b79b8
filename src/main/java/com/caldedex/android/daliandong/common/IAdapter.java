/*
 * Contract shared by the list adapters: hold and replace data, create row items and classify an
 * element.
 */
package com.caldedex.android.daliandong.common;

import android.support.annotation.NonNull;

import java.util.List;

public interface IAdapter<T> {

    List<T> getData();

    void setData(@NonNull List<T> data);

    AdapterItem createAdapterItem(Object type);

    Object getItemType(T data);
}
