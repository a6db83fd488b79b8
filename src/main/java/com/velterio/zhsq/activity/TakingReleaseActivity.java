package com.velterio.zhsq.activity;

/**
 * 随手拍
 */
public class TakingReleaseActivity extends ExtrasActivity {
}
