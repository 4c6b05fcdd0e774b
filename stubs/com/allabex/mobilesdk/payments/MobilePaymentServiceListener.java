package com.allabex.mobilesdk.payments;

/**
 * Stand-in for the vendor SDK's billing callback (not rebuilt): every billing step ends in
 * onSuccess or onFailure with an error code.
 */
public interface MobilePaymentServiceListener {
    void onSuccess();

    void onFailure(int errorCode);
}
