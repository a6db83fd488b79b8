package com.velterio.zhsq.entity;

/**
 * 接口返回的数据项（Gson 目标）：代码中未用到它的字段
 */
public class HospList {
}
