package com.velterio.zhsq.activity;

/**
 * 网上预约
 */
public class BusinessActivity extends ExtrasActivity {
}
