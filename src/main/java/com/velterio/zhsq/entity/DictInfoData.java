/*
 * Plain holder pairing the changed dictionary rows with the marker of this sync.
 */
package com.velterio.zhsq.entity;

import com.velterio.zhsq.db.DictInfo;

import java.util.List;

/**
 * 字典同步的数据：dataList 是自 modified 之后变动的字典行（每行带 operType），modified 是本次同步的时间标记
 */
public class DictInfoData {

    private List<DictInfo> dataList;
    /**
     * Kept as an opaque string; nothing here parses or compares it.
     */
    private String modified;

    public List<DictInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<DictInfo> dataList) {
        this.dataList = dataList;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }
}
