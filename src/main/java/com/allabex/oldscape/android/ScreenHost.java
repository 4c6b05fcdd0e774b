/*
 * Shared screen state that the listeners write and the client reads; showAlert and setKeepScreenOn
 * pass their work to the activity's UI thread through runOnUiThread.
 */
package com.allabex.oldscape.android;

import android.app.Activity;

import unnamed.SafeInsets;

/**
 * The screen side of the launcher: the activity, battery state and safe insets that the listeners
 * write, and the UI-thread tasks the client asks for.
 */
public class ScreenHost {
	Activity activity;
	/** The battery level times -1393336849, as BatteryStatusReceiver stores it (read x-97947377). */
	public int batteryLevel;
	public boolean charging;
	/**
	 * All zero until the inset listener writes it, so drawing and touches start without a shift.
	 */
	public SafeInsets safeInsets = new SafeInsets(0, 0, 0, 0);

	ScreenHost(Activity activity) {
		this.activity = activity;
	}

	public void showAlert(String title, String message) {
		activity.runOnUiThread(new AlertDialogTask(this, title, message));
	}

	public void setKeepScreenOn(boolean keepScreenOn) {
		activity.runOnUiThread(new KeepScreenOnTask(this, keepScreenOn));
	}
}
