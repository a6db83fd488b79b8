package com.caldedex.android.daliandong.network.vo;

/**
 * 处置单位下的人员（nmp/work/sys/disposalentity/query/treedata22.do）
 */
public class DisposalentityBean implements SelectableItem {
    private String id;
    private String name;
    private transient boolean selected;

    public String getId() {
        return id;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getTitle() {
        return name;
    }
}
