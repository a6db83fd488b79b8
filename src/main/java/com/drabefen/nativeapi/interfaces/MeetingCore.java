/*
 * Brings up the native meeting core in a fixed order. It loads the shared libraries for the chosen
 * platform, then calls the native initJNI, then binds the message handler to the calling thread's
 * Looper and initialises that handler's native side. Finally it fills the conference data
 * container with the user's ids. A native method links only once its library is loaded, so this
 * order must hold.
 */
package com.drabefen.nativeapi.interfaces;

/**
 * 介绍:	MeetingCore接口
 */
public class MeetingCore {
	
	/**
	 * Picks the library set that init loads; the two sets differ only in the H.264 decoder,
	 * h264dec for App and ffdec for A2.
	 */
	public enum MeetingCorePlatform {
		App,
		A2
	}

	/**
	 * 工具接口内部实例
	 */
	public static MeetingCore instance = new MeetingCore();
	/**
	 * 获取MeetingCore实例
	 * @return 实例
	 */
	public static MeetingCore getInstance() {
		return instance;
	}

	/**
	 * 初始化MeetingCore 
	 * 1、按平台加载C库并初始化JNI层
	 * 2、初始化消息处理类
	 * 3、初始化会议数据容器
	 * @param jabberId	Jabber Id
	 * @param uuid uuid
	 * @param userGuid 用户唯一标识	
	 */
	public void init(String jabberId, String uuid, String userGuid,
			MeetingCorePlatform platform) {

        // If a library is missing, System.loadLibrary throws UnsatisfiedLinkError, which stops
        // init before initJNI runs.
        if (platform == MeetingCorePlatform.App) {
            //导入core的C库
            System.loadLibrary("stlport_shared");
            System.loadLibrary("framecore32");
            System.loadLibrary("net32");
            System.loadLibrary("avnet");
            System.loadLibrary("h264dec");
            System.loadLibrary("h264enc");
            System.loadLibrary("avdevice");
            System.loadLibrary("vp8codecplus");
            System.loadLibrary("vncmp");
            System.loadLibrary("filemanager");
            System.loadLibrary("filemp");
            System.loadLibrary("wmultiwhiteboard");
            System.loadLibrary("fmclientcommon");
        } else if (platform == MeetingCorePlatform.A2) {
            //导入core的C库
            System.loadLibrary("stlport_shared");
            System.loadLibrary("framecore32");
            System.loadLibrary("net32");
            System.loadLibrary("avnet");
            System.loadLibrary("h264enc");
            //A2使用ffdec解码，不加载h264dec
            System.loadLibrary("ffdec");
            System.loadLibrary("avdevice");
            System.loadLibrary("vp8codecplus");
            System.loadLibrary("vncmp");
            System.loadLibrary("filemanager");
            System.loadLibrary("filemp");
            System.loadLibrary("wmultiwhiteboard");
            System.loadLibrary("fmclientcommon");
        }

		// This is a native method, so it links only after the loads above.
		initJNI();	

		//初始化消息处理类
		MeetingCoreMessage.initMessageHandler();
		//初始化JNI层的消息对象
		MeetingCoreMessage.getInstance().init();
		ConfDataContainer.getInstance().init(jabberId, uuid, userGuid, "");
		
	}

	/**
	 * 初始化JNI层与MeetingCore交互的JNI对象
	 */
	public static native void initJNI();
	/**
	 * 销毁MeetingCore创建的JNI对象
	 */
	public static native void releaseJNIObject(Object objectJNI);
	
}
