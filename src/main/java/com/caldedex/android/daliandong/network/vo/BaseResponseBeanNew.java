package com.caldedex.android.daliandong.network.vo;

/**
 * 新接口的通用返回结果：success 表示成功，否则 message 为失败原因
 */
public class BaseResponseBeanNew {
    public boolean success;
    public String message;
}
