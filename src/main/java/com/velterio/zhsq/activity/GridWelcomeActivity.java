package com.velterio.zhsq.activity;

/**
 * 网格信息
 */
public class GridWelcomeActivity extends ExtrasActivity {
}
