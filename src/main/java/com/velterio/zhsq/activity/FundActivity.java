package com.velterio.zhsq.activity;

/**
 * 公积金查询
 */
public class FundActivity extends ExtrasActivity {
}
