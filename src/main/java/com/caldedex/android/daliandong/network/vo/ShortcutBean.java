/*
 * Selectable icon whose title is its image URL, which is set after construction with setimageUrl
 * and is null until then.
 */
package com.caldedex.android.daliandong.network.vo;

/**
 * 快速上报图标（图标选择对话框中的一项，标题即图片地址）
 */
public class ShortcutBean extends SelectableBean {
    private String imageUrl;

    public ShortcutBean() {
    }

    public void setimageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String getTitle() {
        return imageUrl;
    }
}
