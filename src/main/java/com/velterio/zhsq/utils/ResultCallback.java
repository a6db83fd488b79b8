/*
 * Records the concrete T of its anonymous subclass at construction, so HttpUtil can give Gson a
 * full generic type.
 */
package com.velterio.zhsq.utils;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * HttpUtil 的回调：onDataReceived 收到按 T 解析好的返回，onError 收到 HTTP 状态码（网络不通时为 -1）。
 * 两者都在主线程调用
 */
public abstract class ResultCallback<T> {

    /** T 的实际类型，取自子类声明的泛型参数 */
    final Type mType;

    public ResultCallback() {
        // Works only for a direct subclass with a concrete argument, for example new
        // ResultCallback<List<String>>() {}. A raw subclass gets a plain Class here and throws.
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("ResultCallback needs a type argument");
        }
        mType = $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    }

    public abstract void onDataReceived(T data);

    /**
     * Errors are ignored unless a subclass overrides this method.
     */
    public void onError(int errorCode) {
    }
}
