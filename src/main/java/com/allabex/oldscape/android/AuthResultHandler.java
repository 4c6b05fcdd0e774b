/*
 * Turns the outcome of an auth service request into a ServerResponse through the host and hands it
 * to ClientFlags.authListener. A null result still produces a response, built with a null value
 * and code 1410, so the listener hears back in every case. A non-null result contributes its value
 * cast to String and its responseCode.
 */
package com.allabex.oldscape.android;

import com.allabex.mobilesdk.auth.MobileAuthServiceListener;
import com.allabex.mobilesdk.common.comms.CommsResult;

import unnamed.ClientFlags;
import unnamed.ExceptionWrapper;
import unnamed.ServerResponse;

class AuthResultHandler implements MobileAuthServiceListener {


	final AuthHost host;


	AuthResultHandler(AuthHost host) {
		this.host = host;
	}


	@Override public void onResult(CommsResult result) {
		try {
			ServerResponse response;
			if (result != null) {
				// The cast throws ClassCastException if the result value is not a String; in
				// onResult that exception is caught and wrapped below.
				response = host.createServerResponse((String) result.getResultValue(),
					                 result.responseCode, 932624606);
			} else {
				response = host.createServerResponse(null, 1410, 1370117909);
			}
			ClientFlags.authListener.onServerResponse(response, (byte) 1);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/bu.onResult(")
				.append(')').toString());
		}
	}


	/**
	 * Same flow as onResult, but any exception reaches the caller unwrapped.
	 */
	public void handleAuthResult(CommsResult result) {
		ServerResponse response;
		if (result != null) {
			response = host.createServerResponse((String) result.getResultValue(),
				                 result.responseCode, -1712530902);
		} else {
			response = host.createServerResponse(null, 1410, -464640097);
		}
		ClientFlags.authListener.onServerResponse(response, (byte) 1);
	}

}
