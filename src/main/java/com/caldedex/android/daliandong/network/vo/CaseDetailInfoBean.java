/*
 * Read-only case record inside a detail response, filled by Gson; every field is a string,
 * including the coordinates, so any numeric use needs parsing.
 */
package com.caldedex.android.daliandong.network.vo;

/**
 * 案件详情中的案件信息；lat、lng 为数字字符串，subWorkflowDisposalEntity 为下派的处置单位编码
 */
public class CaseDetailInfoBean {
    private String id;
    /**
     * Passed through as the server sent it; the bean does not interpret it.
     */
    private String status;
    /**
     * Kept as text; Double.parseDouble throws on null or an empty string, so code that converts
     * lat or lng must handle both cases.
     */
    private String lat;
    private String lng;
    /**
     * The four Name fields carry display names only; the matching codes are not part of this bean.
     */
    private String casePropertyName;
    private String casePrimaryCategoryName;
    private String caseSecondaryCategoryName;
    private String caseChildCategoryName;
    private String address;
    private String description;
    private String subWorkflowDisposalEntity;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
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

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getSubWorkflowDisposalEntity() {
        return subWorkflowDisposalEntity;
    }
}
