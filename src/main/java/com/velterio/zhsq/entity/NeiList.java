/*
 * Holds only the sort letter; the ordering itself is done by whatever compares these values.
 */
package com.velterio.zhsq.entity;

/**
 * 小区列表项：sortLetters 是按拼音排序用的首字母（"@" 排最前，"#" 排最后）
 */
public class NeiList {

    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
