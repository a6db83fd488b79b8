/*
 * Only overrides shownExtras, giving a fresh three-key array on each call.
 */
package com.velterio.zhsq.activity;

/**
 * 意外受伤证明（推送给出 classname、id、type）
 */
public class MeAccidentProveActivity extends ExtrasActivity {

    @Override
    protected String[] shownExtras() {
        return new String[]{"classname", "id", "type"};
    }
}
