/*
 * Differs from ExtrasActivity only in shownExtras, which names three launch keys.
 */
package com.velterio.zhsq.activity;

/**
 * 未就业证明（推送给出 classname、id、type）
 */
public class MeUnEmployedProveActivity extends ExtrasActivity {

    @Override
    protected String[] shownExtras() {
        return new String[]{"classname", "id", "type"};
    }
}
