/*
 * A mutable snapshot of the current room: its name and id, the layout, product, active-data and
 * full-screen enums from MeetingModel, and the video split count. toString prints all seven fields
 * for logging.
 */
package com.drabefen.manager.model;

/**
 * 当前会议的基本信息和布局信息，由MeetingModel维护
 */
public class MeetingInfo {
    public String roomName;
    public long roomID;
    /**
     * 布局类型
     */
    public MeetingModel.LayoutType layoutType;
    /**
     * 产品类型
     */
    public MeetingModel.ProductType productType;
    /**
     * 当前活跃的共享数据类型
     */
    public MeetingModel.DataActive dataActive;
    /**
     * 全屏类型
     */
    public MeetingModel.FullType fullType;
    /**
     * 视频分屏数
     */
    public byte videoNumber;

    @Override
    public String toString() {
        // Enum fields print as their constant names, or as null when unset.
        return "MeetingInfo [roomName=" + roomName + ", roomID=" + roomID + ", layoutType=" + layoutType
                + ", productType=" + productType + ", dataActive=" + dataActive + ", fullType=" + fullType
                + ", videoNumber=" + videoNumber + "]";
    }
}
