/*
 * Unpaged case list whose rows sit directly under result, not under pager.result; the rows still
 * reuse every field of the paged row through the subclass.
 */
package com.caldedex.android.daliandong.network.vo;

import java.util.List;

/**
 * 案件列表（处理、下派）
 */
public class HandleListBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * 一个案件，字段同 CaseListBean 的一行
     */
    public static class ResultBean extends CaseListBean.PagerBean.ResultBean {
    }
}
