/*
 * Detail response for a temporarily saved case: success and message at the top, with the case
 * itself inside data.temporaryCase. The case carries resolved display names for street, community,
 * grid and categories, so it can be shown without further lookups. Coordinates and times stay as
 * strings.
 */
package com.caldedex.android.daliandong.network.vo;

import java.util.List;

/**
 * 暂存案件详情（nmp/client/solution/getPages.do）
 */
public class TempStoreDetailBean {
    private boolean success;
    private String message;
    /**
     * Null if the response omits it, so check it before calling getData().getTemporaryCase().
     */
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * 详情数据
     */
    public static class DataBean {
        /**
         * Arrives as a list; take elements only after checking that the list is non-null and
         * non-empty, because get(0) on an empty list throws IndexOutOfBoundsException.
         */
        private List<TemporaryCaseBean> temporaryCase;

        public List<TemporaryCaseBean> getTemporaryCase() {
            return temporaryCase;
        }

        /**
         * 暂存案件（名称已解析）
         */
        public static class TemporaryCaseBean {
            /**
             * This row has no id field; only the display fields and the coordinates are read.
             */
            private String occurTime;
            private String belongToStreetName;
            private String belongToCommunityName;
            private String manageNetworkName;
            private String address;
            private String description;
            private String casePropertyName;
            private String casePrimaryCategoryName;
            private String caseSecondaryCategoryName;
            private String caseChildCategoryName;
            /**
             * Coordinates are text in the same form as in TempListBean; parse them with care for
             * null or empty values.
             */
            private String lng;
            private String lat;

            public String getOccurTime() {
                return occurTime;
            }

            public String getBelongToStreetName() {
                return belongToStreetName;
            }

            public String getBelongToCommunityName() {
                return belongToCommunityName;
            }

            public String getManageNetworkName() {
                return manageNetworkName;
            }

            public String getAddress() {
                return address;
            }

            public String getDescription() {
                return description;
            }

            public String getCasePropertyName() {
                return casePropertyName;
            }

            public String getCasePrimaryCategoryName() {
                return casePrimaryCategoryName;
            }

            public String getCaseSecondaryCategoryName() {
                return caseSecondaryCategoryName;
            }

            public String getCaseChildCategoryName() {
                return caseChildCategoryName;
            }

            public String getLng() {
                return lng;
            }

            public String getLat() {
                return lat;
            }
        }
    }
}
