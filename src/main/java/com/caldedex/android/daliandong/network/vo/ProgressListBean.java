/*
 * One progress row, read-only once Gson has filled it.
 */
package com.caldedex.android.daliandong.network.vo;

/**
 * 首页任务进度：标题、任务总数、已完成数、进度条颜色（ARGB）
 */
public class ProgressListBean {
    private String title;
    /**
     * Integer division of done by total throws ArithmeticException when total is 0, for example
     * for a row with no tasks.
     */
    private int total;
    private int done;
    /**
     * A packed ARGB int in the form Android color APIs accept, so it can be passed to them
     * directly.
     */
    private int color;

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public int getDone() {
        return done;
    }

    public int getColor() {
        return color;
    }
}
