/*
 * A person offered in a selection list; getTitle shows the name, and the selected flag comes from
 * SelectableBean.
 */
package com.caldedex.android.daliandong.network.vo;

/**
 * 处置单位下的人员（nmp/work/sys/disposalentity/query/treedata22.do）
 */
public class DisposalentityBean extends SelectableBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return name;
    }
}
