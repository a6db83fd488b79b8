package com.caldedex.android.daliandong.network.vo;

/**
 * 快速上报图标（图标选择对话框中的一项，标题即图片地址）
 */
public class ShortcutBean implements SelectableItem {
    private String imageUrl;
    private boolean selected;

    public ShortcutBean() {
    }

    public void setimageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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
        return imageUrl;
    }
}
