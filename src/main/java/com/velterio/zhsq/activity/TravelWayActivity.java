package com.velterio.zhsq.activity;

/**
 * 智慧出行
 */
public class TravelWayActivity extends ExtrasActivity {
}
