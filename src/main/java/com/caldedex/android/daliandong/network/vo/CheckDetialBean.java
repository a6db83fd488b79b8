package com.caldedex.android.daliandong.network.vo;

/**
 * 案件详情（核查）
 */
public class CheckDetialBean extends CaseDetailBean {
}
