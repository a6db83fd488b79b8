/*
 * Overrides only shownExtras, naming the single key role in a one-element array.
 */
package com.velterio.zhsq.activity;

/**
 * 督察通报（给出用户在该模块的角色 role）
 */
public class SuperviseNoticeActivity extends ExtrasActivity {

    @Override
    protected String[] shownExtras() {
        return new String[]{"role"};
    }
}
