/*
 * Base for update checkers; the callback and finished flag are volatile, so a write on one thread
 * is visible on others.
 */
package com.drabefen.fastmeetingcloud.model.update;

/**
 * 检测更新(云会议/私有服务器)的公共部分
 */
abstract class BaseCheckUpdate {

    /**
     * 检测结果回调，取消后置空
     */
    protected volatile CheckUpdateManager.CheckUpdateCallBack mCallBack;

    /**
     * 是否已经得到结果(成功或失败)
     */
    protected volatile boolean isCheckFinished = false;

    abstract void checkUpdate(CheckUpdateManager.CheckUpdateCallBack callBack);

    public abstract void cancelCheckUpdate();
}
