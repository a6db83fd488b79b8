package com.velterio.zhsq.activity;

/**
 * 智慧社区
 */
public class ServiceCommunityActivity extends ExtrasActivity {
}
