package com.drabefen.fastmeetingcloud.domain;

/**
 * 云会议产品信息(只在 GlobalData 中保存)
 */
public class ProductInfo {
}
