package com.caldedex.android.daliandong.network.vo;

/**
 * 案件详情（核实）
 */
public class VerifyDetailBean extends CaseDetailBean {
}
