package com.velterio.zhsq.activity;

/**
 * 实时路况（启动时给出 title）
 */
public class OnlineLiveActivity extends ExtrasActivity {
}
