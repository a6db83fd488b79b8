/*
 * Shows the id extra under the title when present.
 */
package com.velterio.zhsq.activity;

/**
 * 展开的栏目（启动时给出 title 和栏目 id）
 */
public class ExpandActivity extends ExtrasActivity {

    @Override
    protected String[] shownExtras() {
        return new String[]{"id"};
    }
}
