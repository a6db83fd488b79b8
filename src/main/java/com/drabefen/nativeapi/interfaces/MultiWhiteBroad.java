/*
 * Holds one shared native whiteboard object: InitWB stores the handle that the native Init returns
 * in jniObjID, and ReleaseJniObj or finalize destroys it. Most other natives take a long tab id,
 * the same type the three Open methods return.
 */
package com.drabefen.nativeapi.interfaces;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceView;

import com.drabefen.nativeapi.adaptor.WFILELISTITEM;

public class MultiWhiteBroad {

	private static MultiWhiteBroad s_MultiWhiteBroad = new MultiWhiteBroad();
	/**
	 * Zero means no native object exists; both release paths check for zero and reset the handle
	 * to zero after Destroy.
	 */
	private int jniObjID = 0;

	private MultiWhiteBroad() {
	}

	public static MultiWhiteBroad getInstance() {

		return s_MultiWhiteBroad;

	}

	/**
	 * Must run before a release can destroy anything, since jniObjID stays zero until then.
	 */
	public void InitWB(MultiWhiteBroadNotify WbNotify, String strLocalpath) {
		jniObjID = Init(WbNotify, strLocalpath);
	}

	/**
	 * Uses the same zero check as ReleaseJniObj, so whichever runs first destroys the object and
	 * the other does nothing.
	 */
	@Override
	public void finalize() {
		if (jniObjID != 0) {
			Destroy(jniObjID);
			jniObjID = 0;
		}
	}

	public void ReleaseJniObj() {
		if (jniObjID != 0) {
			Destroy(jniObjID);
			jniObjID = 0;
		}
	}

	public native long OpenFromSvr(WFILELISTITEM pFileItem);

	public native long OpenFromLocal(String strFileName);

	public native long OpenNew();

	private native int Init(MultiWhiteBroadNotify WbNotify, String strLocalpath);

	private native void Destroy(int jniObjID);

	public native int GetCurrPage(long nTabID);

	public native int GetTotalPage(long nTabID);

	public native void SetDefaultWBName(long nTabID, String strName);

	public native void SetColor(long nTabID, int nColor);

	public native void SetCurrPage(long nTabID, int nCurrPage);

	public native void SelectTool(long nTabID, int nToolID);

	public native void SetLineWidth(long nTabID, int nWidth);

	public native void ResetZoom(long nTabID);

	/**
	 * Draw takes a SurfaceView while DrawImage takes a Canvas, each with a tab id and a client
	 * rectangle.
	 */
	public native void Draw(long nTabID, SurfaceView pCanvas, Rect rcClient);

	public native void DrawImage(long nTabID, Canvas pCanvas, Rect rcClient);

	public native void TouchDown(long nTabID, int x, int y);

	public native void TouchMove(long nTabID, int x, int y);

	public native void TouchUp(long nTabID, int x, int y);

	public native void MoveViewPos(long nTabID, int x, int y, int cx, int cy);

	public native void ZoomViewSize(long nTabID, int nZoomTimes, int ndata);

	public native boolean IsCanvasOnEdge(long nTabID, int nEdgeState);

	public native void CloseWB(long nTabID);

	public native void SizeChanged(long nTabId, Rect rc);

	public native void SelectWB(long nTabID);

	public native void SetParentGuid(String jabberID);
}
