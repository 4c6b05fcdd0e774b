/*
 * Adds or clears FLAG_KEEP_SCREEN_ON on the host activity's window, as chosen by the boolean fixed
 * at construction. run calls applyKeepScreenOnFlags and wraps any RuntimeException through
 * ExceptionWrapper; applyKeepScreenOnFlagsB does the same work unwrapped.
 */
package com.allabex.oldscape.android;

import android.view.WindowManager;

import unnamed.ExceptionWrapper;

class KeepScreenOnTask implements Runnable {


	final ScreenHost host;
	/**
	 * True adds the flag and false clears it; each task applies one fixed choice, so switching the
	 * other way needs a new task.
	 */
	final boolean keepScreenOn;


	KeepScreenOnTask(ScreenHost host, boolean keepScreenOn) {
		this.host = host;
		this.keepScreenOn = keepScreenOn;
	}


	public void applyKeepScreenOnFlags() {
		if (keepScreenOn) {
			host.activity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			host.activity.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}


	public void applyKeepScreenOnFlagsB() {
		if (keepScreenOn) {
			host.activity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			host.activity.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}


	@Override public void run() {
		try {
			applyKeepScreenOnFlags();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/aj.run(")
				.append(')').toString());
		}
	}

}
