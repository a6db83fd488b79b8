/*
 * Holds the flag and msg pair shared by the response classes that extend it; each subclass adds
 * its own typed data field.
 */
package com.velterio.zhsq.entity;

/**
 * 接口返回的公共部分：flag 是否成功，msg 提示信息；data 由各子类给出
 */
public class BaseResponse {

    /**
     * A primitive, so a response without flag reads as false.
     */
    private boolean flag;
    private String msg;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
