/*
 * Loads the private room list from a native SelectRoomConfState session and reports it once to an
 * OnRoomListCallback. loadRoomList stores the callback, creates the session on first use, clears
 * the gathered rooms, arms a 30-second timeout on the main thread and calls SelectRoom. The
 * session then answers through the SelectRoomConfStateNotify methods, and each of them cancels the
 * pending timeout. LoadRoomList can arrive several times: rooms are appended until a batch is
 * empty or starts with the top node, and then either the list or an error code is delivered.
 * release detaches the session and cancels it on a worker thread.
 */
package com.drabefen.fastmeetingcloud.model.roomlistload;

import android.os.Handler;
import android.os.Looper;

import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.SelectRoomConfState;
import com.drabefen.nativeapi.interfaces.SelectRoomConfStateNotify;

import java.util.ArrayList;
import java.util.List;

public class PrivateRoomListLoad implements SelectRoomConfStateNotify {

	private static final String TAG = "PrivateRoomListLoad";

	/**
	 * Negative codes are passed to onRoomListFail for failures found on this side; OnActionResult
	 * forwards non-zero native results through the same method.
	 */
	public static final int LOAD_FAIL_SESSION_CLOSED = -10001;
	public static final int ROOM_LIST_EMPTY = -10002;
	public static final int NET_ERROR = -10003;

	private ArrayList<MeetingRoomInfo> mMeetingRoomInfos = new ArrayList<>();
	private SelectRoomConfState mSelectRoomConfState; // 获取房间列表会话
	/**
	 * Bound to the main looper, so the timeout runnable runs on the main thread;
	 * removeCallbacksAndMessages(null) drops everything posted here, which is only the timeout.
	 */
	private Handler timeout = new Handler(Looper.getMainLooper());

	private OnRoomListCallback mRoomListCallback;
	private OnRoomListCanceledCallback mRoomListCanceledCallback;

	private static final int TIMEOUT = 30000;

	@Override
	public void OnSessionClosed() {
		LogUtil.i(TAG, "OnSessionClosed");
		timeout.removeCallbacksAndMessages(null);

		if (mRoomListCallback != null) {
			mRoomListCallback.onRoomListFail(LOAD_FAIL_SESSION_CLOSED);
		}
	}

	@Override
	public void LoadRoomList(RoomInfo[] roomArray) {
		LogUtil.i(TAG, "LoadRoomList");
		timeout.removeCallbacksAndMessages(null);

		// A null batch adds nothing and delivers nothing.
		if (roomArray == null) {
			return;
		}

		for (RoomInfo roomInfo : roomArray) {
			mMeetingRoomInfos.add(new MeetingRoomInfo(roomInfo));
		}

		// 判断是否为最后一次回调
		if (roomArray.length == 0 || roomArray[0].bIsTopNode) {
			// Rooms are delivered only on the last batch: batches of 3 and then 2, with the top
			// node first in the second batch, deliver 5 rooms; an empty final batch with nothing
			// gathered reports ROOM_LIST_EMPTY.
			if (mRoomListCallback != null) {
				if (mMeetingRoomInfos.size() > 0) {

					// The callback receives a copy, so the clear() done by the next load does not
					// empty a list it still holds.
					ArrayList<MeetingRoomInfo> tempList = new ArrayList<>();
					tempList.addAll(mMeetingRoomInfos);
					mRoomListCallback.onRoomList(tempList);

				} else {
					mRoomListCallback.onRoomListFail(ROOM_LIST_EMPTY);
				}
			}

			return;
		}
	}

	@Override
	public void ResetRoomList() {
		LogUtil.i(TAG, "ResetRoomList");
		timeout.removeCallbacksAndMessages(null);
	}

	@Override
	public void OnActionResult(int i) {
		LogUtil.i(TAG, "OnActionResult, i = " + i);
		timeout.removeCallbacksAndMessages(null);

		// A result of 0 counts as success and triggers no callback.
		if (mRoomListCallback != null && i != 0) {
			mRoomListCallback.onRoomListFail(i);
		}
	}

	/**
	 * 获取房间列表的结果会分多次回调，收到顶层节点后才通知外部。
	 */
	public void loadRoomList(OnRoomListCallback callback) {
		LogUtil.i(TAG, "start request room list");

		mRoomListCallback = callback;

		resetAndRequestRoomList();
	}

	/**
	 * The session must exist before SelectRoom is called, and rooms from an earlier load are
	 * cleared so they are not mixed in; the timeout is armed before the request goes out.
	 */
	private void resetAndRequestRoomList() {
		initSelectRoomConfState();

		mMeetingRoomInfos.clear();
		setTimeout();

		mSelectRoomConfState.SelectRoom();
	}

	public interface OnRoomListCallback {
		void onRoomList(List<MeetingRoomInfo> meetingRoomInfoList);

		void onRoomListFail(int errorCode);
	}

	private void setTimeout() {
		timeout.removeCallbacksAndMessages(null);
		timeout.postDelayed(new Runnable() {
			@Override
			public void run() {
                if(mRoomListCallback != null)
				    mRoomListCallback.onRoomListFail(NET_ERROR);
			}
		}, TIMEOUT);
	}

	public void release(OnRoomListCanceledCallback callback) {
		mRoomListCanceledCallback = callback;
		timeout.removeCallbacksAndMessages(null);
		// The current callback and session are captured, because a new loadRoomList may replace
		// both fields before the worker thread finishes.
		final OnRoomListCallback releasedCallback = mRoomListCallback;
		final SelectRoomConfState releasedState = mSelectRoomConfState;
		// With the field nulled, the next loadRoomList creates a fresh session instead of reusing
		// the one being cancelled.
		mSelectRoomConfState = null;

		// The native session is detached here, then cancelled and finalized on a worker thread.
		// Then both callbacks are cleared on the main thread, unless a new load has set its own.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Cancel and finalize run on the worker thread, not on the thread that called
				// release.
				cancelRequestRoomList(releasedState);
				LogUtil.i(TAG, "request room list canceled");

				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mRoomListCanceledCallback != null) {
							mRoomListCanceledCallback.onRoomListCanceled();
						}

						mRoomListCanceledCallback = null;
						// The callback is cleared only if it is still the one released, so a load
						// started in the meantime keeps its own callback.
						if (mRoomListCallback == releasedCallback) {
							mRoomListCallback = null;
						}
					}
				});
			}
		}).start();
	}

	/**
	 * A null session means release ran before any load, so there is nothing to cancel.
	 */
	private static void cancelRequestRoomList(SelectRoomConfState selectRoomConfState) {
		if (selectRoomConfState != null) {
			selectRoomConfState.CancelSelectRoom();
			selectRoomConfState.finalize();
		}
	}

	public interface OnRoomListCanceledCallback {
		void onRoomListCanceled();
	}

	/**
	 * The session is created lazily and registers this object as the target of its notifications.
	 */
	private void initSelectRoomConfState() {
		if (mSelectRoomConfState == null) {
			mSelectRoomConfState = new SelectRoomConfState();
			mSelectRoomConfState.initAction(this);
		}
	}
}
