package com.velterio.zhsq.activity;

/**
 * 登录
 */
public class LoginActivity extends ExtrasActivity {
}
