/*
 * Event carrying a local file path with an image width and height; the event type goes to BaseDto,
 * and the three values are set only in the constructor.
 */
package com.drabefen.fastmeetingcloud.EventDto;

/**
 * 本地文件事件(103)：文件路径及图片宽高
 */
public class LocalFileDto extends BaseDto {

    private String path;

    private int width;

    private int height;

    public LocalFileDto(int type, String path, int width, int height) {
        super(type);
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
