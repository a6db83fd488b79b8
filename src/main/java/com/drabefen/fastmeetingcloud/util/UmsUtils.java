/*
 * Holds string constants that name UI events, together with five static settings taken from a
 * Bundle. initUMSData copies four bundle values and the version name into the static fields, and
 * the getters return them; until that call succeeds, every getter returns null. Nothing in this
 * class reads the event constants, which exist as shared values for other code.
 */
package com.drabefen.fastmeetingcloud.util;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * UM SDK统计用
 * 
 *
 */
public class UmsUtils {

	/**
	 * These five fields are process-wide state shared by every caller; they start null and only
	 * initUMSData assigns them.
	 */
	private static String appKey = null;
	private static String versionName = null;
	private static String channel = null;
	private static String appID = null;
	private static String baseUrl = null;
	/**进入首页
	 */
	public static final String EVENT_HOME_LOAD = "home_load";
	/**首页-加入会议室
	 */
	public static final String EVENT_HOME_JOIN = "home_join";
	/**首页-登录
	 */
	public static final String EVENT_HOME_LOGIN = "home_login";
	/**首页-DEMO
	 */
	public static final String EVENT_HOME_DEMO = "home_demo";
	/**进入登录页面
	 */
	public static final String EVENT_LOGIN_LOAD = "login_load";
	/**登录页-忘记密码
	 */
	public static final String EVENT_LOGIN_FORGET = "login_forget";
	/**登录页-注册
	 */
	public static final String EVENT_LOGIN_REGISTER = "login_register";
	/**登录页-执行登录
	 */
	public static final String EVENT_LOGIN_LOGIN = "login_login";
	/**登录成功
	 */
	public static final String EVENT_LOGIN_SUCCESS = "login_ok";
	/**登录页-QQ登录
	 */
	public static final String EVENT_LOGIN_QQ = "login_qq";
	/**登录页-WECHAT登录
	 */
	public static final String EVENT_LOGIN_WECHAT = "login_wechat";
	/**进入用户注册页面
	 */
	public static final String EVENT_REGISTER_PHONE_LOAD = "phone_register_load";
	/**用户注册页面-查看协议
	 */
	public static final String EVENT_REGISTER_PHONE_AGREEMENT = "phone_register_agreement";
	/**用户注册页面-提交
	 */
	public static final String EVENT_REGISTER_PHONE_GETPWD = "phone_register_getpwd";
	/**用户注册页面-完成
	 */
	public static final String EVENT_REGISTER_OK_LOAD = "register_ok_load";
	/**用户注册页面-立即开会
	 */
	public static final String EVENT_REGISTER_OK_START = "register_ok_start";
	/**用户注册页面-立即登录
	 */
	public static final String EVENT_REGISTER_OK_LOGIN = "register_ok_login";
	/**进入会议室列表页面
	 */
	public static final String EVENT_MEETING_ROOM_LIST_LOAD = "meeting_load";
	/**会议室列表页面-创建
	 */
	public static final String EVENT_MEETING_ROOM_LIST_CREATE = "meeting_create";
	/**会议室列表页面-确认创建
	 */
	public static final String EVENT_MEETING_ROOM_LIST_CREATE_OK = "meeting_create_ok";
	/**会议室列表页面-取消创建
	 */
	public static final String EVENT_MEETING_ROOM_LIST_CREATE_CANCEL = "meeting_create_cancel";
	/**会议室列表页面-搜索
	 */
	public static final String EVENT_MEETING_ROOM_LIST_SEARCH = "meeting_search";
	/**
	 * Like every EVENT_ constant here, this is a compile-time constant String, so the compiler
	 * copies its value into each class that reads it; a changed value reaches those classes only
	 * when they are recompiled.
	 */
	public static final String EVENT_MEETING_ROOM_LIST_SEARCH_OK = "meeting_search_ok";
	/**会议室列表页面-加入
	 */
	public static final String EVENT_MEETING_ROOM_LIST_JOIN = "meeting_join";
	/**会议室列表页面-确认加入
	 */
	public static final String EVENT_MEETING_ROOM_LIST_JOIN_OK = "meeting_join_ok";
	/**会议室列表页面-一键开会
	 */
	public static final String EVENT_MEETING_ROOM_LIST_LAUNCH = "meeting_launch";
	/**设置页面-加载
	 */
	public static final String EVENT_SEETING_LOAD = "setting_load";
	/**设置页面-消息接受设置页面
	 */
	public static final String EVENT_SEETING_RECEIVE = "setting_receive";
	/**设置页面-不设置
	 */
	public static final String EVENT_SEETING_RECEIVE_NO = "setting_receive_no";
	/**设置页面-Wi-Fi下接受更新消息
	 */
	public static final String EVENT_SEETING_RECEIVE_WIFI = "setting_receive_wifi";
	/**设置页面-设置更新提示选项
	 */
	public static final String EVENT_SEETING_RECEIVE_WIFI_MOBILE = "setting_receive_wifiandmobile";
	/**设置页面-反馈
	 */
	public static final String EVENT_SEETING_FEEDBACK = "setting_feedback";
	/**设置页面-退出登录
	 */
	public static final String EVENT_SEETING_QUIT = "setting_quit";
	/**设置页面-关于页面
	 */
	public static final String EVENT_SEETING_ABOUT = "setting_about";
	/**设置页面-查看隐私政策
	 */
	public static final String EVENT_SEETING_ABOUT_PRIVACY = "setting_about_privacy";
	/**反馈-加载
	 */
	public static final String EVENT_FEEDBACK_LOAD = "feedback_load";
	/**反馈-发送
	 */
	public static final String EVENT_FEEDBACK_SEND = "feedback_send";
	/**加入会议室-加载
	 */
	public static final String EVENT_BIND_LOAD = "bind_load";
	/**加入会议室-开始会议
	 */
	public static final String EVENT_BIND_BIND = "bind_bind";
	/**加入会议室-选择创建
	 */
	public static final String EVENT_BIND_CHOOSE_REGISTER = "bind_choose_register";
	/**加入会议室-选择加入
	 */
	public static final String EVENT_BIND_CHOOSE_BIND = "bind_choose_bind";
	/**加入会议室-忘记密码
	 */
	public static final String EVENT_BIND_FORGET = "bind_forget";
	/**加入会议室-加入会议室页面-加载
	 */
	public static final String EVENT_BIND_CHOOSE_LOAD = "bind_choose_load";
	/**加入会议室-加入会议室页面-确认加入
	 */
	public static final String EVENT_OK_BIND = "bind_ok_load";
	/**会中页面-会议聊天-加载
	 */
	public static final String EVENT_CHAT_LOAD = "chat_load";
	/**会中页面-会议聊天-发送消息
	 */
	public static final String EVENT_CHAT_SEND = "chat_send";
	/**会中页面-会议聊天-主持人
	 */
	public static final String EVENT_CHAT_HOST = "chat_host";
	/**会中页面-会议聊天-主讲人
	 */
	public static final String EVENT_CHAT_PRESENTER = "chat_presenter";
	/**会中页面-会议聊天-参会人
	 */
	public static final String EVENT_CHAT_ATTENDEE = "chat_attendee";
	/**会中页面-会议聊天-旁听人员
	 */
	public static final String EVENT_CHAT_VISITOR = "chat_visitor";
	/**会中页面-参会人员-举手许可参会人入会
	 */
	public static final String EVENT_ATTENDEES_ATTENDEE = "attendees_attendee";
	/**会中页面-参会人员-全体禁音/取消禁音
	 */
	public static final String EVENT_ATTENDEES_HOST = "attendees_host";
	/**会中页面-参会人员-全体允许发言
	 */
	public static final String EVENT_ATTENDEES_PRESENTER = "attendees_presenter";
	/**
	 * The value string, not the field name, is the identifier to search for:
	 * EVENT_SHARE_MENU_PHONE holds share_menu_takephoto and EVENT_OK_BIND holds bind_ok_load.
	 */
	public static final String EVENT_ATTENDEES_VISITOR = "attendees_visitor";
	/**
	 * All values in this class differ from one another, so each value maps back to exactly one
	 * constant; a new constant needs a value not already used here.
	 */
	public static final String EVENT_ATTENDEES_LIST_LOAD = "attendees_list_load";
	/**会中页面-参会人员-麦克风操作
	 */
	public static final String EVENT_ATTENDEES_LIST_MIC = "attendees_list_mic";
	/**会中页面-参会人员-摄像头操作
	 */
	public static final String EVENT_ATTENDEES_LIST_CAM = "attendees_list_cam";
	/**会中页面-参会人员-单个用户操作
	 */
	public static final String EVENT_ATTENDEES_LIST_ITEM = "attendees_list_item";
	/**会中页面-分享操作-加载
	 */
	public static final String EVENT_SHARE_MENU_LOAD = "share_menu_load";
	/**会中页面-分享操作-分享相册图片
	 */
	public static final String EVENT_SHARE_MENU_PIC = "share_menu_pic";
	/**会中页面-分享操作-拍摄分享
	 */
	public static final String EVENT_SHARE_MENU_PHONE = "share_menu_takephoto";
	/**会中页面-分享操作-白板分享
	 */
	public static final String EVENT_SHARE_MENU_WHITEBOARD = "share_menu_whiteboard";
	/**会中页面-分享操作-文档分享
	 */
	public static final String EVENT_SHARE_MENU_DOC = "share_menu_doc";
	/**会中页面-分享操作-取消
	 */
	public static final String EVENT_SHARE_MENU_CANCLE = "share_menu_cancle";
	/**
	 * The cam_menu_ values form one group, kept apart from the cam_ values of the constants that
	 * follow, such as cam_host.
	 */
	public static final String EVENT_CAM_MENU_FORE = "cam_menu_fore";
	/**会中页面-分享操作-切换到后置摄像头
	 */
	public static final String EVENT_CAM_MENU_BACK = "cam_menu_back";
	/**会中页面-分享操作-关闭摄像头
	 */
	public static final String EVENT_CAM_MENU_CLOSE = "cam_menu_close";
	/**会中页面-分享操作-加载
	 */
	public static final String EVENT_CAM_MENU_LOAD = "cam_menu_load";
	/**会中页面-分享操作-主持人禁止/开放主讲人摄像头
	 */
	public static final String EVENT_CAM_HOST = "cam_host";
	/**会中页面-分享操作-主讲人禁止/开放摄像头
	 */
	public static final String EVENT_CAM_PRESENTER = "cam_presenter";
	/**会中页面-分享操作-参会人禁止/开放摄像头
	 */
	public static final String EVENT_CAM_ATTENDEE = "cam_attendee";
	/**会中页面-声音操作-主持人禁止/开放发言
	 */
	public static final String EVENT_MIC_PRESENTER = "mic_presenter";
	/**会议-返回
	 */
	public static final String EVENT_QUIT_MEETING = "quit_meeting";
	/**会中页面-参会人员-举手
	 */
	public static final String EVENT_MIC_ATTENDEE = "mic_attendee";
	/**会中页面-参会人员-允许举手
	 */
	public static final String EVENT_MIC_HOST = "mic_host";
	/**会中页面-分享-主持人分享
	 */
	public static final String EVENT_SHARE_HOST = "share_host";
	/**会中页面-分享-主讲人分享
	 */
	public static final String EVENT_SHARE_PRESENTER = "share_presenter";
	/**会中页面-分享-与会人员分享
	 */
	public static final String EVENT_SHARE_ATTENDEE = "share_attendee";
	/**会中页面-更多操作-加载
	 */
	public static final String EVENT_MORE_LOAD = "more_load";
	/**会中页面-更多操作-查看参会人信息
	 */
	public static final String EVENT_MORE_HOST = "more_host";
	/**会中页面-更多操作-开放本地音频
	 */
	public static final String EVENT_MORE_PRESENTER = "more_presenter";
	/**
	 * Values beginning with more_ share a prefix but are all distinct; more_presenter and
	 * more_presenter_presenter, for example, are separate values.
	 */
	public static final String EVENT_MORE_VISITOR = "more_visitor";
	/**会中页面-更多操作-参会人员-查看参会人信息
	 */
	public static final String EVENT_MORE_ATTENDEE = "more_attendee";
	/**会中页面-更多操作-参会人员-开放本地音频
	 */
	public static final String EVENT_MORE_PRESENTER_ATTENDEE = "more_presenter_attendee";
	/**
	 * Together with the three more_roominfo_ constants below, this gives one value for each
	 * suffix: attendee, presenter, visitor and host.
	 */
	public static final String EVENT_MORE_ROOMINFO_ATTENDEE = "more_roominfo_attendee";
	/**会中页面-更多操作-主讲人-查看参会者信息
	 */
	public static final String EVENT_MORE_ROOMINFO_PRESENTER = "more_roominfo_presenter";
	/**会中页面-更多操作-主讲人-开放本地音频
	 */
	public static final String EVENT_MORE_PRESENTER_PRESENTER = "more_presenter_presenter";
	public static final String EVENT_MORE_ROOMINFO_VISITOR = "more_roominfo_visitor";
	/**会中页面-更多操作-主持人-查看参会者信息
	 */
	public static final String EVENT_MORE_ROOMINFO_HOST = "more_roominfo_host";
	/**会中页面-更多操作-主持人-开放本地音频
	 */
	public static final String EVENT_MORE_PRESENTER_HOST = "more_presenter_host";
	/**视频会议-会中操作-操作-操作项目点击
	 */
	public static final String EVENT_VIDEO_MENU_AV = "attendees_menu_av";
	/**视频会议-屏幕分享-全屏
	 */
	public static final String EVENT_VIDEO_MENU_FULL = "attendees_menu_full";
	/**视频会议-屏幕分享-加载
	 */
	public static final String EVENT_VIDEO_MENU_LAOD = "attendees_menu_load";
	/**
	 * These three, like EVENT_VIDEO_MENU_AV, EVENT_VIDEO_MENU_FULL and EVENT_VIDEO_MENU_LAOD, take
	 * the attendees_menu_ prefix in their values although their field names say VIDEO_MENU.
	 */
	public static final String EVENT_VIDEO_MENU_AUDIO = "attendees_menu_audio";
	public static final String EVENT_VIDEO_MENU_VIDEO = "attendees_menu_video";
	public static final String EVENT_VIDEO_MENU_SWITCH = "attendees_menu_switch";
	/**视频会议-音频发言-允许发言
	 */
	public static final String EVENT_VIDEO_MENU_ALLOW_PRESENT = "attendees_menu_allowpresent";
	/**
	 * The share_tool_ values never equal the share_menu_ values above, even for matching suffixes
	 * such as pic, whiteboard and doc.
	 */
	public static final String EVENT_SHARE_TOOL_SWITCH= "share_tool_switch";
	/**会中页面-共享-照片共享
	 */
	public static final String EVENT_SHARE_TOOL_PIC= "share_tool_pic";
	/**会中页面-共享-拍摄分享
	 */
	public static final String EVENT_SHARE_TOOL_TAKEPHOTO= "share_tool_takephoto";
	/**会中页面-共享-白板分享
	 */
	public static final String EVENT_SHARE_TOOL_WHITEBOARD= "share_tool_whiteboard";
	/**会中页面-共享-文档分享
	 */
	public static final String EVENT_SHARE_TOOL_DOC= "share_tool_doc";
	/**会中页面-共享-文档标记
	 */
	public static final String EVENT_SHARE_TOOL_MARK= "share_tool_mark";
	/**
	 * These two values carry no group prefix, unlike most values in this class.
	 */
	public static final String EVENT_FULL_SCREEN= "full_screen";
	public static final String EVENT_APP_LAUNCH= "app_launch";
	/**注册
	 */
	public static final String EVENT_REGISTER = "sign_up";
	/**
	 * Returns null before initUMSData has stored a value, and also when the bundle given to it
	 * lacked the key.
	 */
	public static String getAppKey() {
		return appKey;
	}

	public static String getVersionName() {
		return versionName;
	}
	public static String getChannel() {
		return channel;
	}
	public static String getAppID() {
		return appID;
	}
	public static String getBaseUrl() {
		return baseUrl;
	}
	
	/**
	 * Runs only when data is non-null and versionName is non-empty; otherwise every field keeps
	 * its previous value. A qualifying call overwrites all five fields, so a key missing from the
	 * bundle resets its field to null. For example, a bundle holding only UMS_APPKEY and CHANNEL,
	 * passed with a non-empty version, leaves appID and baseUrl null.
	 */
	public static void initUMSData(Bundle data, String versionName){
		if (data != null && !TextUtils.isEmpty(versionName)) {
			appKey = data.getString("UMS_APPKEY");
			appID = data.getString("APP_ID");
			channel = data.getString("CHANNEL");
			baseUrl = data.getString("BASE_URL");
			// Qualified with the class name because the parameter of the same name hides the
			// static field.
			UmsUtils.versionName = versionName;
			// Logged after assignment, so the line shows the stored values.
			LogUtil.i("UmsXml", String.format("initUMSData() appKey=%s appID=%s channel=%s baseUrl=%s vsersionName=%s", appKey, appID,channel,baseUrl,versionName));
		}
	}
}
