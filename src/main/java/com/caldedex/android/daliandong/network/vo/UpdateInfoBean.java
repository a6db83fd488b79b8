/*
 * Wraps the version-check answer in a single entry d; d itself may be null, and MainRepository
 * publishes it only when present.
 */
package com.caldedex.android.daliandong.network.vo;

/**
 * 版本信息（nmp/client/app/getversion.do）
 */
public class UpdateInfoBean {
    private DBean d;

    public DBean getD() {
        return d;
    }

    /**
     * CODE：最新版本号，CONTENT：更新说明，PATH：下载地址
     */
    public static class DBean {
        /**
         * Being an int, a version number that is never filled in reads as 0.
         */
        private int CODE;
        private String CONTENT;
        private String PATH;

        public int getCODE() {
            return CODE;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public String getPATH() {
            return PATH;
        }
    }
}
