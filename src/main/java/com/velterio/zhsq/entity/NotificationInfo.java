/*
 * Plain holder for the four values a notification carries.
 */
package com.velterio.zhsq.entity;

/**
 * 推送/链接带来的通知：type 选择打开的页面，classname 是证明类型，status 是证明状态，id 是业务主键
 */
public class NotificationInfo {

    /**
     * All four fields are strings, including id and status, so any checks on them are string
     * comparisons.
     */
    private String id;
    private String type;
    private String classname;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
