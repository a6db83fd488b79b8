package com.drabefen.manager.util;

import android.os.Environment;

/**
 * 会议常量
 */
public class MeetingConstants {

    /**
     * 白板图片的存放目录，以"/"结尾
     */
    public static final String WHITE_BOARD_PICTURE_FOLDER_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/fsmeeting/whiteboard/";
}
