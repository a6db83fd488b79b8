/*
 * Plain id and name holder; DepartmentResponse carries a list of these as its data.
 */
package com.velterio.zhsq.entity;

/**
 * 部门：咨询建议页选择的受理部门
 */
public class Department {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
