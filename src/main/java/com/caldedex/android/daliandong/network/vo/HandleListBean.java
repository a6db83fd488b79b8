package com.caldedex.android.daliandong.network.vo;

import java.util.List;

/**
 * 案件列表（处理、下派）
 */
public class HandleListBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * 一个案件，status 为当前流程环节
     */
    public static class ResultBean {
        private String id;
        private String status;
        private String createTime;
        private String sourceName;
        private String description;
        private String address;
        private Object lightType;
        private Object notionalPoolingstate;
        private boolean knottyType;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getSourceName() {
            return sourceName;
        }

        public String getDescription() {
            return description;
        }

        public String getAddress() {
            return address;
        }

        public Object getLightType() {
            return lightType;
        }

        public Object getNotionalPoolingstate() {
            return notionalPoolingstate;
        }

        public boolean isKnottyType() {
            return knottyType;
        }
    }
}
