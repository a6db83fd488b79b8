/*
 * Stores per-department counts as text, with accessors and equality generated by @Data.
 */
package com.velterio.zhsq.entity;

import lombok.Data;

@Data
public class FemeRecWbj {
    private String id;
    private String departname;
    private String comCount;
    private String countTj;
    private String countNotTj;
}
