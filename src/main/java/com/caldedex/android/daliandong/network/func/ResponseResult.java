/*
 * Generic envelope with no setters, so its fields are filled only by deserialization.
 */
package com.caldedex.android.daliandong.network.func;

/**
 * 通用返回结构：status 为 "success" 表示成功（新接口用 success），data 为返回数据，message 为提示或失败原因
 */
public class ResponseResult<T> {
    private String status;
    /**
     * Holds both flags so that one type can read either response form; Gson leaves the absent one
     * at its default, null or false.
     */
    private boolean success;
    private String message;
    private T data;

    public String getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
