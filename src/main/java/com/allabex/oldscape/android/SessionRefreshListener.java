/*
 * AuthHost.keepSessionAlive passes this listener, so a session refresh reports nothing back to the
 * client and sets no field of AuthHost.
 */
package com.allabex.oldscape.android;

import com.allabex.mobilesdk.auth.MobileAuthServiceListener;
import com.allabex.mobilesdk.common.comms.CommsResult;

/**
 * Results passed to either method are ignored, and neither method touches the host.
 */
class SessionRefreshListener implements MobileAuthServiceListener {
    final AuthHost host;

    SessionRefreshListener(AuthHost host) {
        this.host = host;
    }

    public void handleResult(CommsResult result) {
    }

    @Override
    public void onResult(CommsResult result) {
    }
}
