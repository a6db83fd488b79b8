/*
 * Overrides only shownExtras and names url alone, leaving out the title extra.
 */
package com.velterio.zhsq.activity;

/**
 * 119救援（启动时给出 title、url）
 */
public class ResuceActivity extends ExtrasActivity {

    @Override
    protected String[] shownExtras() {
        return new String[]{"url"};
    }
}
