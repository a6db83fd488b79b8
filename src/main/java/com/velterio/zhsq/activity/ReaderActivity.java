package com.velterio.zhsq.activity;

/**
 * 网上书屋
 */
public class ReaderActivity extends ExtrasActivity {
}
