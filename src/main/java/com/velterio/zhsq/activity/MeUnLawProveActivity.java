/*
 * Adds nothing to ExtrasActivity except a shownExtras list of three keys.
 */
package com.velterio.zhsq.activity;

/**
 * 无违法违纪证明（推送给出 classname、id、type）
 */
public class MeUnLawProveActivity extends ExtrasActivity {

    @Override
    protected String[] shownExtras() {
        return new String[]{"classname", "id", "type"};
    }
}
