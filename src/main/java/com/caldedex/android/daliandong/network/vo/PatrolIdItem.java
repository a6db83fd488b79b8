package com.caldedex.android.daliandong.network.vo;

/**
 * 巡查项（nmp/work/userinspector/quertInspectors.do）：code 为巡查项ID，name 为名称
 */
public class PatrolIdItem implements SelectableItem {
    public String code;
    public String name;
    private transient boolean selected;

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
