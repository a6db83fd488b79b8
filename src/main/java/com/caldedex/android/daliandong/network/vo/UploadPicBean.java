/*
 * Result of a file upload: a status, a message and the new file's id, which CommonRepository
 * publishes; UploadVideoBean reuses this shape.
 */
package com.caldedex.android.daliandong.network.vo;

/**
 * 上传图片的结果，id 为文件id
 */
public class UploadPicBean {
    private String status;
    private String message;
    private String id;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }
}
