package com.allabex.oldscape.android;

import android.app.Activity;

/**
 * The screen side of the launcher: the activity, battery state and safe insets that the listeners
 * write, and the UI-thread tasks the client asks for.
 */
class ScreenHost {
	Activity activity;

	ScreenHost(Activity activity) {
		this.activity = activity;
	}
}
