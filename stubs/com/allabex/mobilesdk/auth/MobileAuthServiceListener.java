package com.allabex.mobilesdk.auth;

import com.allabex.mobilesdk.common.comms.CommsResult;

/**
 * Stand-in for the vendor SDK's sign-in result callback (not rebuilt): the sign-in service hands
 * each answer to onResult.
 */
public interface MobileAuthServiceListener {
  void onResult(CommsResult result);
}
