/*
 * Stand-in for the native meeting engine's Java face (com.drabefen.nativeapi, no .so exists): one entry of
 * the room's document list.
 */
package com.drabefen.nativeapi.adaptor;

public class WFILELISTITEM {
    public String guidFile;
    public String guidParent;
    public String wszFileDisplayName;
    public String wszFileExName;
    /**
     * 0 目录, 2 文件, 4 根目录
     */
    public long wFileType;
}
