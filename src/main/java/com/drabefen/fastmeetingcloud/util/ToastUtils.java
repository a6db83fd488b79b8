/*
 * Shows short or long messages in a custom toast layout. The int overloads resolve a string
 * resource, and the overloads without a Context use HstApplication.getContext(). Every path ends
 * in showCustomToast. Null or empty text shows nothing.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;

/**
 * 统一Toast提示工具类，用于在应用中统一管理Toast提示框的弹出；
 * 
 */
public class ToastUtils {

	/**
	 * One Toast is reused for every message. A new message replaces the view of the one showing
	 * instead of queueing behind it. It is bound to the application context.
	 */
	private static Toast toast;
	
	public static void shortToast(Context context,String msg)
	{
		if(TextUtils.isEmpty(msg))
		{
			return;
		}
		showCustomToast(context,msg,Toast.LENGTH_SHORT);
	}
	
	public static void shortToast(Context context,int msgId)
	{
		// A resource that resolves to an empty string is dropped by the check in the String
		// overload.
		shortToast(context,context.getString(msgId));
	}
	
	public static void longToast(Context context,String msg)
	{
		if(TextUtils.isEmpty(msg))
		{
			return;
		}
		showCustomToast(context, msg,Toast.LENGTH_LONG);
	}
	
	public static void longToast(Context context,int msgId)
	{
		longToast(context,context.getString(msgId));
	}
	
	public static void shortToast(String msg)
	{
		shortToast(HstApplication.getContext(), msg);
	}
	
	public static void shortToast(int msgId)
	{
		shortToast(HstApplication.getContext(), msgId);
	}
	
	public static void longToast(String msg)
	{
		longToast(HstApplication.getContext(), msg);
	}
	
	public static void longToast(int msgId)
	{
		longToast(HstApplication.getContext(), msgId);
	}

	/**
	 * A new view is inflated on each call, while the Toast itself is created once and then reused
	 * with its duration and view replaced. It sits at the bottom of the screen, raised 100 pixels.
	 */
	private static void showCustomToast(Context context, String msg, int duration)
	{
		LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
		View toastView = inflater.inflate(R.layout.toast_style_layout, null);
		TextView text = toastView.findViewById(R.id.toast_message);

		text.setText(msg);
		if (toast == null) {
			toast = new Toast(context.getApplicationContext());
		}
		toast.setGravity(Gravity.BOTTOM, 0, 100);
		toast.setDuration(duration);
		toast.setView(toastView);
		toast.show();
	}
}
