/*
 * Holds one disabled person's record as flat string fields plus nested instances of this same
 * class, each of which groups the fields for one section such as education, jobs, health, sport,
 * housing or social insurance. Every field starts null, and nothing here fills or checks them.
 */
package com.velterio.zhsq.entity;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, including the
 * nested sections, so those methods walk nested instances recursively and nested sections must
 * form a tree rather than a cycle.
 */
@Data
public class BasicDisabledInfo {
    private String workerSocialInsurance;
    /**
     * A nested instance of this class serving as a sub-record; only the fields its section uses
     * are set, and the rest stay null.
     */
    private BasicDisabledInfo workSocial;

    private String notVisitReason;//未定期体检原因
    private BasicDisabledInfo healingNotvisit;//康复情况
    private String socialAssistance;//是否参与社会保障
    private BasicDisabledInfo socialAssis;
    private String familyDoctorService;//是否享受家庭医生服务
    private String otherDisease;//其他身体不适
    private String visitInTwoweek;
    private BasicDisabledInfo healingInfo;//健康状况
    private String notGetReason;
    private BasicDisabledInfo healingNotget;//就诊情况
    private String wordStatus;//就(务)工状况
    private String eduLevel;//教育水平
    private String commonSchool;
    private String specialSchool;
    private String notschoolReason;
    private BasicDisabledInfo eduInfo;//教育信息
    /**
     * This field holds a ListDetail instead of a string, so its shape comes from that type rather
     * than from this class.
     */
    private ListDetail accessiableRemould;
    private String jobStatus;
    private String villageJobForm;
    private String livingSource;
    private String noJobReason;
    private BasicDisabledInfo jobInfo;//就业信息
    private BasicDisabledInfo basicInfo;
    private String id;//主键ID
    private String name;//姓名
    private String idCard;//身份证号码
    private String hukouKind;
    private String marriage;//婚姻状况
    private String guarder;//监护人
    private String tel;//电话号码
    private String phone;//手机号码
    private String ifWelfareLiving;//是否低保/低边
    private String ifHouseholds;//是否一户多残
    private String housemasterName;//户主姓名
    private String housemasterCitizenid;//户主身份证号
    private String personalName;//申请人
    private String writer;//填写人
    /**
     * The fill time is kept as plain text, so this class enforces no date format or parsing.
     */
    private String writerTime;//填写时间
    private String idNo;
    private String personalId;//残疾人ID
    private String address;//家庭地址
    private String areaCode;//所属区县
    private String gender;//性别
    private String nation;//民族
    private String birthday;//出生日期
    private String idtKink;//残疾人类别
    private String idLevel;//残疾等级
    private String lowInsCard;//低保证号
    private String isLowOrEdge;//是否低保边缘户
    private String geography;//所在行政区
    private String subsidyDiff;//补贴差异
    private String subsidyHigh;//补贴限高
    private String stopReason;//停保原因
    private String welfare;//津贴金额元
    private String specialSituation;//特殊情况
    private String remark;//残疾人备注
    private String livePhoto;//生活照
    private String inchPhoto;//一寸照
    private ListDetail healingGet;
    private ListDetail healingNeed;
    private ListDetail socialCompensation;
    private ListDetail accessiableRemouldReq;
    private String noSportReason;
    private BasicDisabledInfo sportReason;
    /**
     * Lombok derives accessors from the name as written, giving getJionComSports_act and
     * setJionComSports_act.
     */
    private String jionComSports_act;//参与康体活动
    private BasicDisabledInfo sportAct;//体育活动
    private String townIncomeStatus;//是否镇残疾人的收入
    private String townHouseStatus;//是否镇残疾人住房状况
    private String poolriserStatus;
    private String villageHouseStatus;//村(居)残疾人住房及无障碍设施
    private BasicDisabledInfo ecoHouse;//经济情况
    private ListDetail jobHelp;//就业信息
    private String residentEndtInsurance;
    private String enjoyEndtSubsidStatus;
    private String residentMedicalInsurance;
    private String enjoyMedicalSubsidStatus;
    private String enjoyFosterServiceStatus;
    private String fosterServiceRequire;
    private BasicDisabledInfo socialInsurance;
    private ListDetail jobRequirement;//需求意见
}
