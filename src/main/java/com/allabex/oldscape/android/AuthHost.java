package com.allabex.oldscape.android;

import android.content.Context;

/**
 * The sign-in and payment side of the launcher: the listeners write their statuses and results
 * here, where the client reads them.
 */
public class AuthHost {
	final Context context;

	AuthHost(Context context) {
		this.context = context;
	}
}
