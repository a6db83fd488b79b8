/*
 * Staff grouped by title: the outer list holds the groups, and each group lists its people with a
 * name and a phone number, so a two-level list can be built directly from it.
 */
package com.caldedex.android.daliandong.network.vo;

import java.util.List;

/**
 * 网格辅助人员（nmp/work/gisiinfo/supportStaff/list2.do），按职务分组
 */
public class SupportStaffBean {
    /**
     * The one-letter field name must equal the response key, because Gson matches fields by name.
     */
    private List<DBean> d;

    public List<DBean> getD() {
        return d;
    }

    /**
     * 一组人员：组名和人员列表
     */
    public static class DBean {
        private String title;
        private List<ContentBean> content;

        public String getTitle() {
            return title;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * 一名人员：USER_ID 为姓名，MOBILE 为电话
         */
        public static class ContentBean {
            /**
             * The upper-case names likewise mirror the response keys.
             */
            private String USER_ID;
            private String MOBILE;

            public String getUSER_ID() {
                return USER_ID;
            }

            public String getMOBILE() {
                return MOBILE;
            }
        }
    }
}
