/*
 * Holds one observable Boolean loading flag, empty until a value is first set.
 */
package com.caldedex.android.daliandong.functions.base;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class LoadingViewModel extends ViewModel {
  public final MutableLiveData<Boolean> LOADING_STATUS = new MutableLiveData<>();
}
