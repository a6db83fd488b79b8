package com.caldedex.android.daliandong.network.vo;

import java.util.List;

/**
 * 记事本列表（nmp/client/note/dataList.do）
 */
public class NoteListBean {
    private PagerBean pager;

    public PagerBean getPager() {
        return pager;
    }

    /**
     * 分页
     */
    public static class PagerBean {
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        /**
         * 一条记事
         */
        public static class ResultBean {
            private String id;
            private String content;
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
