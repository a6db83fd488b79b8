package com.velterio.zhsq.activity;

/**
 * 违章查询
 */
public class TrafficViolationActivity extends ExtrasActivity {
}
