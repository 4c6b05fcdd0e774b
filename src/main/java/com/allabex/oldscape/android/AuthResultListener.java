/*
 * Handles an auth service result as AuthResultHandler does, then also sends the listener a
 * ResponseMessage whose text comes from ModelOverride.describeResponseCode. onResult passes any
 * RuntimeException through ExceptionWrapper. onAuthResult runs the same steps without that
 * wrapping.
 */
package com.allabex.oldscape.android;

import com.allabex.mobilesdk.auth.MobileAuthServiceListener;
import com.allabex.mobilesdk.common.comms.CommsResult;

import unnamed.ClientFlags;
import unnamed.ExceptionWrapper;
import unnamed.ModelOverride;
import unnamed.ResponseMessage;
import unnamed.ServerResponse;

class AuthResultListener implements MobileAuthServiceListener {


	final AuthHost host;


	AuthResultListener(AuthHost host) {
		this.host = host;
	}


	/**
	 * The ServerResponse always goes out before the message. Both carry result.responseCode, or
	 * 1410 (sign-in could not be completed) for a null result.
	 */
	@Override public void onResult(CommsResult result) {
		try {
			ServerResponse response;
			if (result != null) {
				// If the value is not a String, this cast throws, and the listener then gets
				// neither the response nor the message.
				response = host.createServerResponse((String) result.getResultValue(),
					                 result.responseCode, -1451196831);
			} else {
				response = host.createServerResponse(null, 1410, -1630346867);
			}
			ClientFlags.authListener.onServerResponse(response, (byte) 1);
			// The message code is read back from the built response rather than from result, so
			// whatever code createServerResponse stores is the one that is described and sent.
			ClientFlags.authListener.onResponseMessage(
				new ResponseMessage(
					ModelOverride.describeResponseCode(response.responseCode, (byte) 93),
					                 response.responseCode),
					803655845);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/bq.onResult(")
				.append(')').toString());
		}
	}


	/**
	 * Unlike onResult, a failure here reaches the caller as it is.
	 */
	public void onAuthResult(CommsResult result) {
		ServerResponse response;
		if (result != null) {
			response = host.createServerResponse((String) result.getResultValue(),
				                 result.responseCode, -1474377473);
		} else {
			response = host.createServerResponse(null, 1410, -836502823);
		}
		ClientFlags.authListener.onServerResponse(response, (byte) 1);
		ClientFlags.authListener.onResponseMessage(new ResponseMessage(
				ModelOverride.describeResponseCode(response.responseCode, (byte) -40),
				response.responseCode), 803655845);
	}

}
