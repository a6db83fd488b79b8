/*
 * Extends BaseResponse with a list of DisabledInfo entries, the list counterpart of
 * FormOfDisabledResponse.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 残疾人
 * 服务之家列表
 */

public class FormOfListDisabledResponse extends BaseResponse{
    private List<DisabledInfo> data;

    public List<DisabledInfo> getData() {
        return data;
    }

    public void setData(List<DisabledInfo> data) {
        this.data = data;
    }
}
