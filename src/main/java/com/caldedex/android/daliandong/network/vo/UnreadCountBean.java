/*
 * Carries one count per to-do list from the home statistics response; being ints, the counts start
 * at 0, so a count that is never filled in reads as zero rather than null.
 */
package com.caldedex.android.daliandong.network.vo;

/**
 * 首页统计：各待办列表的案件数（nmp/client/home/statistics.do）
 */
public class UnreadCountBean {
    private int handle;
    private int distribute;
    private int notOwnHandle;
    private int soled;
    private int notOwnHandleSuperiorFaction;

    public int getHandle() {
        return handle;
    }

    public int getDistribute() {
        return distribute;
    }

    public int getNotOwnHandle() {
        return notOwnHandle;
    }

    public int getSoled() {
        return soled;
    }

    public int getNotOwnHandleSuperiorFaction() {
        return notOwnHandleSuperiorFaction;
    }
}
