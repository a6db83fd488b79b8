package com.velterio.zhsq.activity;

/**
 * 119接警列表
 */
public class ResuceListActivity extends ExtrasActivity {
}
