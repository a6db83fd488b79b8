package com.drabefen.fastmeetingcloud.model;

import com.drabefen.manager.crash.CrashInfo;

/**
 * 崩溃信息(上报内容)，字段同 CrashInfo
 */
public class CrashModel extends CrashInfo {
}
