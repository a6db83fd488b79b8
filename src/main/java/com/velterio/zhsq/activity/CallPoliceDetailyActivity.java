/*
 * Shows the type and emeId extras under the title, each only when present.
 */
package com.velterio.zhsq.activity;

/**
 * 接警单详情（推送给出 type、emeId）
 */
public class CallPoliceDetailyActivity extends ExtrasActivity {

    @Override
    protected String[] shownExtras() {
        return new String[]{"type", "emeId"};
    }
}
