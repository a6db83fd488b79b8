/*
 * Verification case list whose rows reuse CaseListBean's result row shape unchanged, through an
 * empty subclass.
 */
package com.caldedex.android.daliandong.network.vo;

import java.util.List;

/**
 * 案件列表（核实）
 */
public class VerifyListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一个案件，字段同 CaseListBean 的一行
     */
    public static class ListBean extends CaseListBean.PagerBean.ResultBean {
    }
}
