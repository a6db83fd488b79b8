/*
 * Builds every endpoint by string concatenation from HOST, which host() fills from the host.server
 * system property when that property is set and non-empty. Static fields are initialised in
 * textual order, so HOST is ready before APP_URL and APP_URL before the rest; assigning HOST later
 * does not change strings that were already built.
 */
package com.velterio.zhsq.constants;

/**
 * 服务器地址：设置了系统属性 "host.server"（例如 "http://127.0.0.1:18090"）时所有地址都指向该服务器，
 * 否则是占位地址（真实服务器地址不在本工程中）
 */
public class ServerAddress {

    /** 服务器根地址 */
    public static String HOST = host();

    /** 应用接口根地址 */
    public static String APP_URL = HOST + "/zhsq";

    /** 登录（参数 username、password），返回用户信息 */
    public static String LOGIN = APP_URL + "/appLoginController.do?login";

    /** 字典表同步（参数 modified：上次同步的时间标记） */
    public static String DICT_LIST = APP_URL + "/appDictController.do?getDictList";

    /** 智慧亭开门：按二维码里的 sid、sysname 查网关外网地址（后面接 &sid=..&sysname=..） */
    public static String DOOR_SERVER = APP_URL + "/appDoorController.do?getGateway";

    /** 分享页（应用下载） */
    public static String SHARE = APP_URL + "/share.html";

    /** 部门列表（参数 parentId） */
    public static String DEPARTMENTLIST = APP_URL + "/appDepartController.do?getDepartList";

    /** 保存咨询建议（参数 userId、itemType、departId、content） */
    public static String SAVE_PROPOSAL = APP_URL + "/appProposalController.do?saveProposal";

    /** 119救援页面 */
    public static String JY = APP_URL + "/appRescueController.do?index";

    /** 模块权限检查（参数 userId、moduleId） */
    public static String CHECK_AUTH = APP_URL + "/appAuthController.do?checkAuth";

    /** 云考勤参与状态（参数 userId） */
    public static String CHECK_USER_PARTICIPATION = APP_URL + "/appAttendController.do?checkUserParticipation";

    /** 定制栏目服务（NetworkHelper 的 Retrofit 根地址） */
    public static String MODULE_SERVICE = APP_URL + "/api/";

    private static String host() {
        String server = System.getProperty("host.server");
        // A null or empty property falls back to the built-in default; any other value is used as
        // given, so a trailing slash would yield two slashes before zhsq.
        if (server == null || server.isEmpty()) {
            return "http://203.0.113.30:8080";
        }
        return server;
    }
}
