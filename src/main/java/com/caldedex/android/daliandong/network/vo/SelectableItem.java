/*
 * Implemented by SelectableBean and extended by PatrolItemTypeHolder, so both kinds of item can go
 * through the same selection code.
 */
package com.caldedex.android.daliandong.network.vo;

/**
 * 可选择的列表项（选择对话框使用）
 */
public interface SelectableItem {

    boolean isSelected();

    void setSelected(boolean selected);

    /**
     * 列表中显示的文字（图标选择时为图片地址）
     */
    String getTitle();
}
