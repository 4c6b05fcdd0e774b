/*
 * Satisfies MobileAuthServiceListener while discarding every result: both methods are empty, and
 * the stored host is never read.
 */
package com.allabex.oldscape.android;

import com.allabex.mobilesdk.auth.MobileAuthServiceListener;
import com.allabex.mobilesdk.common.comms.CommsResult;

class NoOpAuthListener implements MobileAuthServiceListener {


	final AuthHost host;


	NoOpAuthListener(AuthHost host) {
		this.host = host;
	}


	@Override public void onResult(CommsResult result) {

	}


	public void onAuthResultIgnored(CommsResult result) {

	}

}
