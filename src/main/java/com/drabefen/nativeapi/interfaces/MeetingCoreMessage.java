package com.drabefen.nativeapi.interfaces;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 介绍:	MeetingCoreMessage接口
 */

public class MeetingCoreMessage extends Handler {
	
	/**
	 * This is the what-code for messages bound for the JNI layer. handleMessage ignores every
	 * other code.
	 */
	public static int s_JNI_MSG_TO_MAINTHREAD = 1024;

	/**
	 * 构造函数定义为private，禁止在类外部实例化
	 */
	private MeetingCoreMessage() {

    }
	private MeetingCoreMessage(Looper l){
		super(l);
	}
	
	private static MeetingCoreMessage s_MsgHandler = null;
	
	/**
	 * 初始化消息处理句柄，绑定当前线程的Looper
	 */
	public static void initMessageHandler(){

		// This must be called on a thread that has a Looper. Queued JNI messages are then handled
		// on that thread, and each call replaces the previous handler.
		s_MsgHandler = new MeetingCoreMessage(Looper.myLooper());
		
	}
	
	/**
	 * 获取消息处理句柄
	 * @return 消息处理句柄实例
	 */
	public static MeetingCoreMessage getInstance() {
		
		// Returns null until initMessageHandler has run.
		return s_MsgHandler;
		
	}
	
	/**
	 * receives the queued message on the handler's thread and passes it to the JNI layer
	 */
	@Override
	public void handleMessage(Message msg) {
		
		super.handleMessage(msg);
		if (msg.what == s_JNI_MSG_TO_MAINTHREAD) {
			recvMessageFromMainThread(msg.arg1, msg.arg2);
		}

	}
	
	/**
	 * to post a message to the handler's thread
	 * @param msgType
	 * @param msgId
	 */
	public void sendMessageToMainThread(int msgType, int msgId) {
		Message m = new Message();
		m.what = s_JNI_MSG_TO_MAINTHREAD;
		m.arg1 = msgType;
		m.arg2 = msgId;
		// Sends through s_MsgHandler rather than this instance, so delivery always happens on the
		// Looper thread of the last initMessageHandler call.
		s_MsgHandler.sendMessage(m);
	}
	
	public native void init();
	
	/**
	 * to deliver a message received on the handler's thread to the JNI layer
	 */
	public native void recvMessageFromMainThread(int msgType, int msgId);
	
}
