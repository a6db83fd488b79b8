package com.velterio.zhsq.eventbus;

/**
 * 定制栏目保存后通知首页刷新
 */
public class RefreshHomeEvent {
}
