/*
 * Shared base that gives list items a selection flag and leaves getTitle to subclasses.
 */
package com.caldedex.android.daliandong.network.vo;

/**
 * 可选择列表项的选中标记，只在内存中，不参与序列化
 */
public abstract class SelectableBean implements SelectableItem {
    /**
     * Gson skips transient fields by default, so an item read from a response always starts
     * unselected.
     */
    private transient boolean selected;

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
