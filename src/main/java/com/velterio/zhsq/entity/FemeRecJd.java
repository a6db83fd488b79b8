/*
 * Carries per-department counts as Strings, so totals must be parsed before any arithmetic.
 */
package com.velterio.zhsq.entity;

import lombok.Data;

@Data
public class FemeRecJd {
    private String id;
    private String departname;
    private String totalCount;
    private String monthCount;
    private String wgzName;
    private String monthStatus;
}
