/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): the room's
 * window (layout) state, shared by all users of the room.
 */
package com.drabefen.nativeapi.adaptor;

public class RoomWndState {
    public int screenID;
    /**
     * 1 普通, 2 数据, 3 视频, 4 数据全屏
     */
    public int layoutMode;
    public FullArea fullArea;
    public DataBlock fullDataBlock;
    public AreaData splitArea;
    public AreaData tabArea;

    public static class DataBlock {
        public long dataID;
        public long userData;
        public byte pos;
        public int dataType;
    }

    public static class FullArea {
        public byte[] idSet;
        public int style;
        public long userData;
    }

    public static class AreaData {
        public DataBlock[] dataBlockList;
        public int id;
        public int style;
        public long userData;
    }

    public enum AreaLayoutStyle {
        AREA_LAYOUT_STYLE_TILED,
        AREA_LAYOUT_STYLE_TABLE,
        AREA_LAYOUT_STYLE_SPLIT;

        public int getValue() {
            return ordinal();
        }
    }

    public enum DataType {
        DATA_TYPE_NONE,
        DATA_TYPE_WB,
        DATA_TYPE_APPSHARE,
        DATA_TYPE_BROWSE,
        DATA_TYPE_MEDIASHARE,
        DATA_TYPE_VOTE,
        DATA_TYPE_VIDEO;

        public int getValue() {
            return ordinal();
        }
    }
}
