package com.velterio.zhsq.activity;

/**
 * OA系统
 */
public class OABindActivity extends ExtrasActivity {
}
