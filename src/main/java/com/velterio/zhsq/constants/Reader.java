/*
 * Reading constants: font size bounds with a normal default, codes for which page opened the
 * reader, and codes for a book's processing state.
 */
package com.velterio.zhsq.constants;

/**
 * <p>Description: 阅读</p>
 */
public class Reader {
    public static final int STYLE_MAX_FONT_SIZE = 95;
    public static final int STYLE_NORMAL_FONT_SIZE = 50;
    public static final int STYLE_MIN_FONT_SIZE = 40;

    // 阅读来源主页面
    public static final int TYPE_FROM_MAIN_ACTIVITY = 1;

    // 阅读来源本地文件解析页面
    public static final int TYPE_FROM_LOCAL_FILE_ACTIVITY = 2;

    // 图书未处理
    public static final int BOOK_UNPROCESS = -1;
    // 图书处理中
    public static final int BOOK_PROCESSING = 1;
    // 图书处理完成
    public static final int BOOK_PROCESSED = 2;
}
