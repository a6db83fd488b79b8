package com.drabefen.fastmeetingcloud.util;

/**
 * 日志工具类 (the meeting part's one, manager.util.LogUtil, under the name this package's callers use)
 */
public class LogUtil extends com.drabefen.manager.util.LogUtil {
}
