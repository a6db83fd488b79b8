package com.caldedex.android.daliandong.network.vo;

/**
 * 案件详情（重新处理、处理、下派）
 */
public class RehandleDetailBean extends CaseDetailBean {
}
