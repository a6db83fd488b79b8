/*
 * Holds only the int status; a reply without status reads as 0, not 200.
 */
package com.velterio.zhsq.entity.response;

/**
 * 保存定制栏目的返回：status 200 为成功
 */
public class SaveModuleBean {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
