/*
 * Wraps a native video channel store for one user: initWithUserID keeps the handle that
 * AllocObject returns, and finalize destroys it once, resetting the handle to zero.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.VideoChannel;

public class VideoChannelManager {
	/**
	 * Zero means no native object exists; finalize skips Destroy in that case.
	 */
	private int jniObjID = 0;

	public void initWithUserID(long userID) {
		jniObjID = AllocObject(userID);
	}

	@Override
	protected void finalize() {

		if (jniObjID != 0) {
			Destroy(jniObjID);
			jniObjID = 0;
		}

	}

	public native int AllocObject(long userID);

	public native void Destroy(int jniObjID);

	public native VideoChannel GetChannel(byte nIndex);

	public native void AddChannel(VideoChannel pVideoChannel);

	public native boolean ModifyChannel(byte nIndex, VideoChannel pVideoChannel);

	public native void RemoveChannel(byte nIndex);

	public native void Clear();

	public native boolean SetChannelState(byte nIndex, byte nState);

	public native byte GetChannelState(byte nIndex);

	public native boolean HasStateDone();

	public native boolean IsRecvVideo(byte nVideoIndex);

	public native long GetChannelCount();

	public native boolean IsHaveRecvVideo();
}
