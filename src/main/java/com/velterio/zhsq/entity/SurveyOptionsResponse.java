/*
 * Extends BaseResponse with a data field holding a list of SurveyOptions entries, read through its
 * accessors.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 参与投票投票参与选项
 */

public class SurveyOptionsResponse extends BaseResponse{


    private List<SurveyOptions> data;

    public List<SurveyOptions> getData() {
        return data;
    }

    public void setData(List<SurveyOptions> data) {
        this.data = data;
    }
}
