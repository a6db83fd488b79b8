package com.caldedex.android.daliandong.network.vo;

/**
 * 通用返回结果：status 为 "success" 表示成功，否则 message 为失败原因
 */
public class BaseResponseBean {
    public String status;
    public String message;
}
