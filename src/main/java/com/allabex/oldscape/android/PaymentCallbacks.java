package com.allabex.oldscape.android;

import com.allabex.mobilesdk.payments.MobilePaymentServiceListener;

import unnamed.ExceptionWrapper;
import unnamed.PaymentStatus;

/**
 * Maps every payment outcome onto screenHost.paymentStatus. Any success variant sets SUCCESS and
 * any failure sets FAILURE. Error codes are ignored.
 */
class PaymentCallbacks implements MobilePaymentServiceListener {
    final ShopDataListener shopDataListener;

    static final String authModuleName = "YOUR_AUTH_CLIENT_ID";

    /**
     * Auth redirect Uri.
     */
    static final String redirectUri = "com.allabex.mobilesdk.android.osrs:/oauth2redirect";


    PaymentCallbacks(ShopDataListener listener) {
        shopDataListener = listener;
    }

    @Override
    public void onSuccess() {
        // A RuntimeException here, such as from a null screenHost, is rethrown wrapped with a
        // method tag rather than swallowed.
        try {
            shopDataListener.screenHost.paymentStatus = PaymentStatus.SUCCESS;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "com/allabex/oldscape/android/ac.onSuccess(" + ')');
        }
    }

    @Override
    public void onFailure(int errorCode) {
        try {
            shopDataListener.screenHost.paymentStatus = PaymentStatus.FAILURE;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "com/allabex/oldscape/android/ac.onFailure(" + ')');
        }
    }

    /**
     * These variants have no try/catch, so their exceptions propagate unwrapped.
     */
    public void onPurchaseSuccess() {
        shopDataListener.screenHost.paymentStatus = PaymentStatus.SUCCESS;
    }

    public void onCompleteSuccess() {
        shopDataListener.screenHost.paymentStatus = PaymentStatus.SUCCESS;
    }

    public void onRestoreSuccess() {
        shopDataListener.screenHost.paymentStatus = PaymentStatus.SUCCESS;
    }

    public void onPurchaseFailure(int errorCode) {
        shopDataListener.screenHost.paymentStatus = PaymentStatus.FAILURE;
    }

    public void onRestoreFailure(int errorCode) {
        shopDataListener.screenHost.paymentStatus = PaymentStatus.FAILURE;
    }
}
