/*
 * Reads pages of cases in the shared pager.result shape; this class only fixes the row type.
 * PagerBean and ResultBean are static nested classes with concrete type arguments, so Gson can
 * resolve the generic superclasses and build each row as a ResultBean rather than a map.
 * HandleListBean's rows extend ResultBean, so any field added or removed here changes both lists.
 */
package com.caldedex.android.daliandong.network.vo;

/**
 * 案件列表（重新处理、核查、案件查询）
 */
public class CaseListBean extends PagedBean<CaseListBean.PagerBean> {

    /**
     * 分页
     */
    public static class PagerBean extends PagedBean.Pager<PagerBean.ResultBean> {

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
            /**
             * Typed Object, so Gson fills it with whatever JSON arrives: a String, a number (a
             * Double by default), a Boolean, a map for an object, a list for an array, or null;
             * check the type before casting.
             */
            private Object lightType;
            private Object notionalPoolingstate;
            /**
             * False when the response omits it.
             */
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
}
