/*
 * One function tile, whose name and icon are fixed at construction; only the unread count can
 * change afterwards.
 */
package com.caldedex.android.daliandong.network.vo;

/**
 * 功能模块（图标资源、名称、未读数）
 */
public class FuncItemBean {
    /**
     * 图标的资源id（以字符串保存）
     */
    private String imgPath;
    private String funcName;
    /**
     * Null until setFuncUnreadCount is called.
     */
    private String funcUnreadCount;

    public FuncItemBean(int drawableRes, String funcName) {
        // Stores the resource id as decimal text, so 42 becomes "42"; turning it back into a
        // resource id needs Integer.parseInt.
        this.imgPath = String.valueOf(drawableRes);
        this.funcName = funcName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getFuncName() {
        return funcName;
    }

    public String getFuncUnreadCount() {
        return funcUnreadCount;
    }

    public void setFuncUnreadCount(String funcUnreadCount) {
        this.funcUnreadCount = funcUnreadCount;
    }
}
