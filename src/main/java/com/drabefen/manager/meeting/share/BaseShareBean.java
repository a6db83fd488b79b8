/*
 * Common state for one shared item: its id, DataType, title and whether it is shown, with plain
 * getters and setters and no checks. The shown flag starts false, so a new bean stays hidden until
 * setIsShow(true) is called.
 */
package com.drabefen.manager.meeting.share;

import com.drabefen.nativeapi.adaptor.RoomWndState.DataType;

/**
 * 共享对象的基类（白板、屏幕共享等），由ShareBeanManager统一管理
 */
public class BaseShareBean {
    protected long id;
    protected DataType type;
    protected String title;
    /**
     * 是否显示在主屏幕上
     */
    private boolean isShow = false;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public DataType getType() {
        return type;
    }

    public void setType(DataType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
