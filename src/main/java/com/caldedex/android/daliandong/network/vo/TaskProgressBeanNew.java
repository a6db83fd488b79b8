/*
 * Success flag, message and a list of progress rows, read-only once Gson has filled them; data is
 * null when the response omits it.
 */
package com.caldedex.android.daliandong.network.vo;

import java.util.List;

/**
 * 用户的任务进度（nmp/inspector_item_data/user.do）
 */
public class TaskProgressBeanNew {
    private boolean success;
    private String message;
    private List<ProgressListBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<ProgressListBean> getData() {
        return data;
    }
}
