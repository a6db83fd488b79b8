/*
 * Stand-in for the gallery picker's result callback (com.yancy.gallerypick.inter.IHandlerCallBack,
 * gallerypick 1.x, not served).
 */
package com.yancy.gallerypick.inter;

import java.util.List;

public interface IHandlerCallBack {
    void onStart();

    void onSuccess(List<String> photoList);

    void onCancel();

    void onFinish();

    void onError();
}
