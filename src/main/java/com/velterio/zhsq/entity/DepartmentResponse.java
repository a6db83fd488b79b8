/*
 * Adds a typed list of Department to the flag and msg it inherits from BaseResponse.
 */
package com.velterio.zhsq.entity;

import java.util.List;

/**
 * 部门列表
 */
public class DepartmentResponse extends BaseResponse {

    private List<Department> data;

    public List<Department> getData() {
        return data;
    }

    public void setData(List<Department> data) {
        this.data = data;
    }
}
