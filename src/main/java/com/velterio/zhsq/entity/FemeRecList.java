/*
 * Holds a short listing view of one activity, with every field kept as a String.
 */
package com.velterio.zhsq.entity;

import lombok.Data;

@Data
public class FemeRecList {
    private String id;
    private String activeDate;
    private String activeAddress;
    private String activeForms;
    private String activeTheme;
}
