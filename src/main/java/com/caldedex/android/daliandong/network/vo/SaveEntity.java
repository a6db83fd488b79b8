/*
 * Mutable pair that the app builds and fills, unlike the response beans; both fields start as
 * null.
 */
package com.caldedex.android.daliandong.network.vo;

/**
 * 保存快速上报列表时的一项：id 和是否显示在首页（"1"/"0"）
 */
public class SaveEntity {
    private String id;
    /**
     * A string, not a boolean, so it is serialized as text.
     */
    private String showInfirstpage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShowInfirstpage() {
        return showInfirstpage;
    }

    public void setShowInfirstpage(String showInfirstpage) {
        this.showInfirstpage = showInfirstpage;
    }
}
