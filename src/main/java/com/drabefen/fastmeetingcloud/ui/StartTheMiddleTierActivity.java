/*
 * Entry activity that reads login extras from its launching Intent, stores any server address and
 * port they carry, and forwards the same extras to LoadingActivity. The action it forwards under
 * is chosen from the incoming action. It never shows a layout: every path ends in finish(), with
 * or without starting LoadingActivity. A missing intent, extras or action, or a missing field
 * required by the chosen action, just closes it.
 */
package com.drabefen.fastmeetingcloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;

public class StartTheMiddleTierActivity extends Activity{
	/**
	 * Extra keys read from the incoming bundle; the whole bundle is forwarded unchanged, so
	 * LoadingActivity receives these same keys.
	 */
	public interface ThirdLoginConstant {
		String BUNDLE_USERNAME = "userName";
		String BUNDLE_PASSWORD = "userPwd";
		String BUNDLE_ROOMID = "roomId";
		String BUNDLE_NICKNAME = "nickname";
		String BUNDLE_SERVER_ADDRESS = "svrAddress";
		String BUNDLE_SERVER_PORT = "svrPort";
		String BUNDLE_ROOMPASSWD = "roomPassWd";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginByApp();
	}
	
	private void loginByApp() {
		Log.d("infelt", "loginByApp");
		Intent intent = this.getIntent();
		if (intent == null) {
			startLoginActivity(null);
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			startLoginActivity(null);
			return;
		}
		String userName = bundle.getString(ThirdLoginConstant.BUNDLE_USERNAME);
		String userPwd = bundle.getString(ThirdLoginConstant.BUNDLE_PASSWORD);
		String svrAddress = bundle
				.getString(ThirdLoginConstant.BUNDLE_SERVER_ADDRESS);
		String svrPort = bundle.getString(ThirdLoginConstant.BUNDLE_SERVER_PORT);
		String roomId = bundle.getString(ThirdLoginConstant.BUNDLE_ROOMID);
		String nickname = bundle.getString(ThirdLoginConstant.BUNDLE_NICKNAME);
		String action = intent.getAction();
		// An empty action finishes before the server settings are written, so the address and port
		// are stored only when an action is present.
		if (TextUtils.isEmpty(action)) {
			startLoginActivity(null);
			return;
		}
		if (!TextUtils.isEmpty(svrAddress)) {
			WriteLoginParamUtils.setServerAddress(svrAddress);
		}
		if (!TextUtils.isEmpty(svrPort)) {
			// A port that Long.valueOf can't parse, such as "80a", throws and is ignored, leaving
			// the stored port as it was.
			try {
				WriteLoginParamUtils.setServerPort(Long.valueOf(svrPort));
			} catch (Exception e) {
			}
		}
		Log.d("infelt", "loginByApp  action = " + action);

		// Required fields per action: intent_app_action needs userName and userPwd,
		// INTENT_ACTION_JOIN_MEETING needs nickname and roomId, and
		// INTENT_ACTION_ACCOUNT_AND_JOIN_MEETING needs userName, userPwd and roomId; any other
		// action, or a missing field, finishes without forwarding.
		if (action.equals("intent_app_action")) {
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd)) {
				startLoginActivity(null);
			} else {
				Log.d("infelt", "INTENT_APP_ACTION");
				startLoginActivity(bundle);
			}
		} else if (action.equals("INTENT_ACTION_JOIN_MEETING")) {
			if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(roomId)) {
				startLoginActivity(null);
			} else {
				startLoginByRoomId(bundle);
			}
		} else if (action
				.equals("INTENT_ACTION_ACCOUNT_AND_JOIN_MEETING")) {
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd)
					|| TextUtils.isEmpty(roomId)) {
				startLoginActivity(null);
			} else {
				startLoginAccountAndMeeting(bundle);
			}
		} else {
			startLoginActivity(null);
		}
	}

	/**
	 * With a null bundle this only finishes; otherwise it forwards the bundle to LoadingActivity
	 * under intent_app_action and then finishes. The two methods below follow the same pattern,
	 * each with its own action.
	 */
	private void startLoginActivity(Bundle bundle) {
		if (bundle != null) {
			Log.d("infelt", "startActivity   LoadingActivity");
			Intent intent = new Intent(this, LoadingActivity.class);
			intent.setAction("intent_app_action");
			intent.putExtras(bundle);
			startActivity(intent);
			this.finish();
		} else {
			this.finish();
		}
	}

	private void startLoginByRoomId(Bundle bundle) {
		if (bundle != null) {
			Intent intent = new Intent(this, LoadingActivity.class);
			intent.setAction("INTENT_ACTION_JOIN_MEETING");
			intent.putExtras(bundle);
			startActivity(intent);
			this.finish();
		} else {
			this.finish();
		}
	}

	private void startLoginAccountAndMeeting(Bundle bundle) {
		if (bundle != null) {
			Intent intent = new Intent(this, LoadingActivity.class);
			intent.setAction("INTENT_ACTION_ACCOUNT_AND_JOIN_MEETING");
			intent.putExtras(bundle);
			startActivity(intent);
			this.finish();
		} else {
			this.finish();
		}
	}
	
	
}
