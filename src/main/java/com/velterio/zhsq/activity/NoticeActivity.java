package com.velterio.zhsq.activity;

/**
 * 消息（启动时给出 title）
 */
public class NoticeActivity extends ExtrasActivity {
}
