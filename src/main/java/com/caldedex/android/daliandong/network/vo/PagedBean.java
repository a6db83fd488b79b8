/*
 * Generic wrapper that mirrors the paged JSON; subclasses bind P and R to concrete nested classes
 * so that Gson can resolve the row type.
 */
package com.caldedex.android.daliandong.network.vo;

import java.util.List;

/**
 * 分页返回 {pager: {result: [...]}}，CaseListBean、NoteListBean、TempListBean 共用
 */
public class PagedBean<P> {
    private P pager;

    public P getPager() {
        return pager;
    }

    /**
     * 分页
     */
    public static class Pager<R> {
        /**
         * Null when the response has no result key.
         */
        private List<R> result;

        public List<R> getResult() {
            return result;
        }
    }
}
