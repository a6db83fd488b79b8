/*
 * Extends BaseResponse with one DisabledInfo object as its data field.
 */
package com.velterio.zhsq.entity;

/**
 * 残疾人
 * 服务之家
 */

public class FormOfDisabledResponse extends BaseResponse {
    private DisabledInfo data;

    public DisabledInfo getData() {
        return data;
    }

    public void setData(DisabledInfo data) {
        this.data = data;
    }
}
