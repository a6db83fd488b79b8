/*
 * Turns a stream of ResponseResult wrappers into a stream of their data, subscribed on the IO
 * scheduler. A body that reports failure reaches subscribers as an error carrying the server's
 * message instead of as a value.
 */
package com.caldedex.android.daliandong.network.func;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Unwraps a {@link ResponseResult}; a failed status in the body is turned into an error.
 */
public class ResponseTransformer<T> implements ObservableTransformer<ResponseResult<T>, T> {
    @Override
    public ObservableSource<T> apply(Observable<ResponseResult<T>> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .concatMap(new Function<ResponseResult<T>, ObservableSource<? extends T>>() {

                    @Override
                    public ObservableSource<? extends T> apply(final ResponseResult<T> response) {
                        // Two success signals are supported: a non-null status must equal success
                        // exactly, so SUCCESS or ok become errors, and only when status is null
                        // does the isSuccess flag decide.
                        if (response.getStatus() != null) {
                            if ("success".equals(response.getStatus())) {
                                return createData(response.getData());
                            } else {
                                return Observable.error(new Exception(response.getMessage()));
                            }
                        } else {
                            if (response.isSuccess()) {
                                return createData(response.getData());
                            } else {
                                return Observable.error(new Exception(response.getMessage()));
                            }
                        }
                    }
                });
    }

    /**
     * @param t origin data
     * @return origin data
     */
    private ObservableSource<? extends T> createData(final T t) {
        // Emits the data once and completes; RxJava 2 rejects null items, so a success response
        // with null data surfaces as a NullPointerException error rather than a value.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) throws Exception {
                try {
                    e.onNext(t);
                    e.onComplete();
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        });
    }
}
