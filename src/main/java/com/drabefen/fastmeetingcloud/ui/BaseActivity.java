/*
 * Wraps every layout passed to setContentView in a vertical LinearLayout whose first child is a
 * shared TopNavigation bar, and locks the screen to portrait. The bar is created in onCreate, and
 * its left button calls back(), which runs the backOperate hook that subclasses can override and
 * then finishes the activity.
 */
package com.drabefen.fastmeetingcloud.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.drabefen.fastmeetingcloud.view.TopNavigation;

/**
 * 带顶部导航栏的基础界面
 */
public class BaseActivity extends Activity {

	/**
	 * Root container, rebuilt by each setContentView call; null until the first call.
	 */
	private LinearLayout mActivityLayout;

	private TopNavigation mDefaultTopNavigation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The bar is created here, so subclasses must call setContentView after super.onCreate, or
		// a null bar would be added to the layout.
		mDefaultTopNavigation = new TopNavigation(this);
		mDefaultTopNavigation.setOnLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void setContentView(int layoutResId) {
		View view = LayoutInflater.from(this).inflate(layoutResId, null);

		if (mActivityLayout != null) {
			// Detaches the shared bar from the old root before it is added to the new one; a View
			// can have only one parent, so addView would throw otherwise.
			mActivityLayout.removeAllViews();
		}

		mActivityLayout = new LinearLayout(this);
		mActivityLayout.setOrientation(LinearLayout.VERTICAL);

		mActivityLayout.addView(mDefaultTopNavigation);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mActivityLayout.addView(view, params);
		super.setContentView(mActivityLayout);
	}

	public TopNavigation getTopNavigation() {
		return mDefaultTopNavigation;
	}

	public void backOperate() {

	}

	protected void back() {
		backOperate();
		finish();
	}

	public void setRight(OnClickListener listener) {
		mDefaultTopNavigation.setOnRightClickListener(listener);
	}

	public LinearLayout getRootLayout() {
		return mActivityLayout;
	}

}
