package com.caldedex.android.daliandong.network.vo;

import java.util.List;

/**
 * 案件列表（核实）
 */
public class VerifyListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一个案件，status 为当前流程环节
     */
    public static class ListBean {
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
