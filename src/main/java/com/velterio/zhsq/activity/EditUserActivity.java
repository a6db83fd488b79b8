package com.velterio.zhsq.activity;

/**
 * 完善个人信息（实名认证）
 */
public class EditUserActivity extends ExtrasActivity {
}
