package com.velterio.zhsq.activity;

/**
 * 公检法司
 */
public class JudicatureActivity extends ExtrasActivity {
}
