/*
 * Fragment show and hide helpers. Each helper builds and commits its own transaction on the given
 * FragmentManager, so the change runs asynchronously after the call returns.
 */
package com.drabefen.fastmeetingcloud.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {

	public static Fragment hideOldAndShowNewFragment(FragmentManager manager, Fragment newFragment,
													 Fragment oldFragment, int container) {
		FragmentTransaction transaction = manager.beginTransaction();

		// A fragment is added only once; later calls just show it again, which keeps its view
		// state.
		if (!newFragment.isAdded()) {
			transaction.add(container, newFragment);
		}
		if (oldFragment != null && oldFragment.isAdded()) {
			transaction.hide(oldFragment);
		}
		transaction.show(newFragment).commit();
		return newFragment;
	}

	public static Fragment hideFragment(FragmentManager manager, Fragment fragment) {
		// Returns null when there is nothing to hide.
		if (fragment == null || !fragment.isAdded()) {
			return null;
		}

		FragmentTransaction transaction = manager.beginTransaction();
		transaction.hide(fragment);
		transaction.commit();
		return fragment;
	}

}
