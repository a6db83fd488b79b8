/*
 * Holds one full activity record as String fields only, so dates, times and status pass through as
 * unparsed text with no checks.
 */
package com.velterio.zhsq.entity;

import lombok.Data;

/**
 * The generated equals and hashCode compare every field, not just id.
 */
@Data
public class FemeRecInfo {
    private String id;
    private String applicantSign;
    private String rdate;
    private String activeAddress;
    private String activeDate;
    private String activeForms;
    private String activeTheme;
    private String joinPerson;
    private String activePhoto;
    private String record;
    private String status;
    private String remark;
    private String ctime;
    private String cuser;
    private String remarks;
    private String orgCode;
    private String comId;
    private String upUser;
    private String upTime;
    private String ifGd;
    private String gdbm;
    private String gdsj;
    private String gdr;
}
