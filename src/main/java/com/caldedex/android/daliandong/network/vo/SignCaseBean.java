/*
 * Envelope that wraps one sign record in a string status and a message, all read-only once Gson
 * has filled them.
 */
package com.caldedex.android.daliandong.network.vo;

/**
 * 环节签收记录（nmp/work/sys/workflow/node/sign/getWorkflowNodeSignRecord.do）
 */
public class SignCaseBean {
    private String status;
    private String message;
    /**
     * Null when the response has no data object, so check it before calling getData().getSign().
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * 签收记录：id 为签收id，sign 为 "1" 表示已签收
     */
    public static class DataBean {
        private String id;
        /**
         * A string flag; compare it as text.
         */
        private String sign;

        public String getId() {
            return id;
        }

        public String getSign() {
            return sign;
        }
    }
}
