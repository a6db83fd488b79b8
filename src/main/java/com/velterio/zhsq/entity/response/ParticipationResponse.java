/*
 * Extends BaseResponse, imported from the entity package, with one Participation object as data
 * rather than a list.
 */
package com.velterio.zhsq.entity.response;

import com.velterio.zhsq.entity.BaseResponse;
import com.velterio.zhsq.entity.Participation;

/**
 * 我要参与
 */

public class ParticipationResponse extends BaseResponse {
    private Participation data;

    public Participation getData() {
        return data;
    }

    public void setData(Participation data) {
        this.data = data;
    }
}
