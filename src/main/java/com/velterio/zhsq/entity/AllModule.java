package com.velterio.zhsq.entity;

import java.util.List;

import lombok.Data;

/**
 * <p>Description: 所有模块</p>
 */
@Data
public class AllModule {
    private List<AppOfenModule> govAllModule; // 完整版政务服务模块
    /**
     * This is the fallback list for users without configured common modules. Choosing between it
     * and userOfenModule is done outside this class.
     */
    private List<AppOfenModule> appOfenModule; // APP 常用模块（如果用户没有配置常用模块）
    private List<AppOfenModule> userOfenModule; // 用户配置的常用模块
    private List<AppOfenModule> citizenAllModule; // 完整版民生服务模块
    private List<AppOfenModule> govOfenModule; // APP 常用模块 政务服务
    private List<Justice> gnToutiao; // 国内头条
    private List<Justice> gjToutiao; // 国际头条
    private List<BannersList> bannersList; // 首页轮播图
    /**
     * The unread count is held as a string and must be parsed before any numeric use.
     */
    private String messageCount; // 未读消息数量
    private WeatherList weatherList; // 天气
    private List<FinanceInfo> financeInfo; // 财经
    private List<GoldInfo> goldInfo; // 黄金
    private OilInfo oilInfo; // 油价
}
