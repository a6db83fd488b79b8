/*
 * Wraps the open-door reply in a nested Result whose only field is wanip. result stays null until
 * it is set.
 */
package com.velterio.zhsq.entity;

/**
 * 开门服务返回：result.wanip 是二维码所指网关的外网地址
 */
public class DoorResponse {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Static nested, so it is created without an outer DoorResponse instance.
     */
    public static class Result {
        private String wanip;

        public String getWanip() {
            return wanip;
        }

        public void setWanip(String wanip) {
            this.wanip = wanip;
        }
    }
}
