/*
 * On any system UI visibility change, it calls launcher.refreshSystemUi and ignores the new
 * visibility value.
 */
package com.allabex.oldscape.android;

import android.view.View;

import unnamed.ExceptionWrapper;

class SystemUiVisibilityListener
	implements View.OnSystemUiVisibilityChangeListener {


	final AndroidLauncher launcher;


	SystemUiVisibilityListener(AndroidLauncher launcher) {
		this.launcher = launcher;
	}


	public void onSystemUiVisibilityChangeB(int visibility) {
		launcher.refreshSystemUi(1315768031);
	}


	public void onSystemUiVisibilityChangeA(int visibility) {
		launcher.refreshSystemUi(2134041231);
	}


	@Override public void onSystemUiVisibilityChange(int visibility) {
		try {
			// Each method passes its own fixed int; this override also wraps any RuntimeException
			// through ExceptionWrapper, which the two extra methods do not.
			launcher.refreshSystemUi(1619651327);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/ay.onSystemUiVisibilityChange(")
				.append(')').toString());
		}
	}

}
