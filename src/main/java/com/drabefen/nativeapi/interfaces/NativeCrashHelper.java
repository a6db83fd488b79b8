/*
 * Registers a static callback that receives native crash messages. InitHelper checks the method by
 * reflection, stores it, and hands the native side the name of CrashHelperNotify, which forwards
 * each message to the stored method.
 */
package com.drabefen.nativeapi.interfaces;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 介绍:	CrashHelper接口
 */
public class NativeCrashHelper {

	private static NativeCrashHelper s_obj = new NativeCrashHelper();
	private static Method s_CallBackMethod = null;

	private NativeCrashHelper() {

		if (null != s_CallBackMethod) {
			s_CallBackMethod = null;
		}

	}

	public static NativeCrashHelper getInstance() {
		return s_obj;
	}

	/**
	 * Returns 0 on success, 1 for null, 2 if not static, 3 unless there is exactly one parameter,
	 * 4 if that parameter is not String, 5 if the method does not return void, and 6 if native
	 * setup fails; on 6 the method stays stored.
	 */
	public int InitHelper(Method Callback) throws NoSuchMethodException {

		if (null == Callback) {

			return 1;
		}

		if (!Modifier.isStatic(Callback.getModifiers())) {
			return 2;
		}

		Class[] paramClass = Callback.getParameterTypes();
		if (paramClass.length != 1) {
			// 值不等于1，表示参数个数不正确//
			return 3;
		}
		if (paramClass[0] != String.class) {
			// 参数的类类型不是String//
			return 4;
		}
		Class ReturnType = Callback.getReturnType();
		if (ReturnType != Void.TYPE) {
			// 返回值类型不是void//
			return 5;
		}
		s_CallBackMethod = Callback;

		// This string must match the name of the private method below.
		boolean b = InitNative("CrashHelperNotify");
		if (!b) {

			return 6;
		}
		return 0;
	}

	/**
	 * 由native层按名称回调，将崩溃信息转发给已注册的回调方法
	 * @param Msg 崩溃信息
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	private static void CrashHelperNotify(String Msg)
			throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {

		if (null != s_CallBackMethod) {
			s_CallBackMethod.invoke(null, Msg);

		}
	}

	private native boolean InitNative(String MehodName);
}
