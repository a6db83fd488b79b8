/*
 * Reads pages of temporarily saved cases in the shared pager.result shape, plus a first-page flag
 * at the top level. Each row implements Serializable, and every field is a String, so a whole row
 * can be written with Java serialization, for example into an Intent extra. Unlike the rows of
 * TempStoreDetailBean, which carry Name fields, these rows hold the plain street, community, grid,
 * nature and category fields as the response sends them. Attachments and videos are held as
 * comma-separated id strings.
 */
package com.caldedex.android.daliandong.network.vo;

import java.io.Serializable;

/**
 * 暂存案件列表（nmp/client/temporary/dataList.do）
 */
public class TempListBean extends PagedBean<TempListBean.PagerBean> {
    /**
     * Gson binds this to a JSON key named isFirstPager; the doubled Is in the getter's name does
     * not affect that.
     */
    private boolean isFirstPager;

    public boolean isIsFirstPager() {
        return isFirstPager;
    }

    /**
     * 分页
     */
    public static class PagerBean extends PagedBean.Pager<PagerBean.ResultBean> {

        /**
         * 一个暂存案件；附件和视频为逗号分隔的id
         */
        public static class ResultBean implements Serializable {
            private String id;
            private String createTime;
            private String description;
            private String address;
            private String handleResult;
            /**
             * Splitting "a,b" on commas gives two ids; check for null before splitting, because
             * String.split cannot be called on null.
             */
            private String previousAttachIds;
            private String afterAttachIds;
            /**
             * Uses the same comma-separated form as the attachment ids.
             */
            private String videoList;
            private String afterVideoList;
            private String belongToStreet;
            private String belongToCommunity;
            private String manageNetwork;
            /**
             * Like createTime, this is the string as sent; this bean does no date parsing.
             */
            private String occurTime;
            private String caseProperty;
            private String casePrimaryCategory;
            private String caseSecondaryCategory;
            private String caseChildCategory;
            /**
             * Coordinates are text; parsing them needs handling for null and for empty strings.
             */
            private String lat;
            private String lng;

            public String getId() {
                return id;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDescription() {
                return description;
            }

            public String getAddress() {
                return address;
            }

            public String getHandleResult() {
                return handleResult;
            }

            public String getPreviousAttachIds() {
                return previousAttachIds;
            }

            public String getAfterAttachIds() {
                return afterAttachIds;
            }

            public String getVideoList() {
                return videoList;
            }

            public String getAfterVideoList() {
                return afterVideoList;
            }

            public String getBelongToStreet() {
                return belongToStreet;
            }

            public String getBelongToCommunity() {
                return belongToCommunity;
            }

            public String getManageNetwork() {
                return manageNetwork;
            }

            public String getOccurTime() {
                return occurTime;
            }

            public String getCaseProperty() {
                return caseProperty;
            }

            public String getCasePrimaryCategory() {
                return casePrimaryCategory;
            }

            public String getCaseSecondaryCategory() {
                return caseSecondaryCategory;
            }

            public String getCaseChildCategory() {
                return caseChildCategory;
            }

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }
        }
    }
}
