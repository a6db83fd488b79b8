/*
 * Overrides only shownExtras, returning the classname, id and type keys.
 */
package com.velterio.zhsq.activity;

/**
 * 居住证明（推送给出 classname、id、type）
 */
public class MeLiveProveActivity extends ExtrasActivity {

    @Override
    protected String[] shownExtras() {
        return new String[]{"classname", "id", "type"};
    }
}
