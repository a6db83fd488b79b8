/*
 * Holds the state of one video tile as plain public fields that callers set directly, plus a
 * reference to the meeting user it belongs to. toString prints every field except that user, for
 * logging.
 */
package com.drabefen.manager.model;

import com.drabefen.manager.model.user.BaseUser;

/**
 * 一路视频的信息：所属用户、媒体ID、位置和渲染ID
 */
public class VideoInfo {
    /**
     * 是否为本地用户的视频
     */
    public boolean isLocalUser;
    /**
     * 是否全屏
     */
    public boolean isFullScreen;
    /**
     * 视频通道(媒体)ID
     */
    public byte bMediaID;
    /**
     * 在视频列表中的位置，本地预览为-1
     */
    public int bPosition;
    public long userId;
    /**
     * 远端渲染ID，大于0时表示已创建渲染
     */
    public long renderID;

    /**
     * Set only through setUser and not included in toString.
     */
    private BaseUser videoUser;

    public void setUser(BaseUser user) {
        this.videoUser = user;
    }

    public BaseUser getVideoUser() {
        return videoUser;
    }

    @Override
    public String toString() {
        return "VideoInfo [userId=" + userId + ", bMediaID=" + bMediaID + ", bPosition=" + bPosition
                + ", renderID=" + renderID + ", isLocalUser=" + isLocalUser + ", isFullScreen=" + isFullScreen + "]";
    }
}
