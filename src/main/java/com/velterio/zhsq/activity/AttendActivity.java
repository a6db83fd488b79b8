/*
 * Shows only the participation extra, as its getZt value. describe casts without a check, so that
 * extra must be a Participation.
 */
package com.velterio.zhsq.activity;

import com.velterio.zhsq.entity.Participation;

/**
 * 云考勤（给出参与记录 participation）
 */
public class AttendActivity extends ExtrasActivity {

    @Override
    protected String[] shownExtras() {
        return new String[]{"participation"};
    }

    @Override
    protected String describe(String key, Object value) {
        return "zt=" + ((Participation) value).getZt();
    }
}
