/*
 * Holds static, app-wide video layout values; setWndScreen accepts only the window counts listed
 * in screens.
 */
package com.drabefen.fastmeetingcloud.function;

/**
 * @description 屏幕显示类
 */
public class ScreenInfo {

	public static final int MAXMODE = 9;

	public static final int TRAININGMAXMODE = 2;

	public static int col = 2, row = 2;

	public final static int[] screens = { 1, 4, 6, 9 };

	public static int vWidth, vHeight, WIDTH, HEIGHT;

	public static final int SCREEN_SPECIAL = 6;

	public static int DisplayMode = 4;

	/**
	 * Any mode not in {1, 4, 6, 9} falls back to 4; for example, setWndScreen(5) sets DisplayMode
	 * to 4.
	 */
	public static void setWndScreen(int mode) {
		for (int i = 0; i < screens.length; i++) {
			if (mode == screens[i]) {
				DisplayMode = mode;
				return;
			}
		}
		DisplayMode = 4;
	}

}
