/*
 * Extends BaseResponse with one PinCode object as its data.
 */
package com.velterio.zhsq.entity;

public class PinCodeResponse extends BaseResponse {
    private PinCode data;

    public PinCode getData() {
        return data;
    }

    public void setData(PinCode data) {
        this.data = data;
    }
}
