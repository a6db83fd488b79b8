/*
 * Note pages use the shared pager.result shape with their own row type. Each row is read-only and
 * holds a note's id, text and last-changed time exactly as the response gives them.
 */
package com.caldedex.android.daliandong.network.vo;

/**
 * 记事本列表（nmp/client/note/dataList.do）
 */
public class NoteListBean extends PagedBean<NoteListBean.PagerBean> {

    /**
     * 分页
     */
    public static class PagerBean extends PagedBean.Pager<PagerBean.ResultBean> {

        /**
         * 一条记事
         */
        public static class ResultBean {
            private String id;
            private String content;
            /**
             * Kept as the server's string; no date parsing happens here.
             */
            private String modifyTime;

            public String getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getModifyTime() {
                return modifyTime;
            }
        }
    }
}
