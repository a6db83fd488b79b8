package com.caldedex.android.daliandong.network.vo;

/**
 * 上传视频的结果，与上传图片的结果同形（status、message、id 为文件id）
 */
public class UploadVideoBean extends UploadPicBean {
}
