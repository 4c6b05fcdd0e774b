/*
 * Receives the payment service's answer to a shop data request and records it on the AuthHost held
 * by the ShopDataListener; requestShopData had set that status to null, so the client sees null
 * until one of these methods runs.
 */
package com.allabex.oldscape.android;

import com.allabex.mobilesdk.payments.MobilePaymentServiceListener;

import unnamed.ExceptionWrapper;
import unnamed.PaymentStatus;

/**
 * Maps every shop data outcome onto host.shopDataStatus, through the ShopDataListener that made
 * the request. Any success variant sets succeeded and any failure sets failed. Error codes are
 * ignored.
 */
class ShopDataCallback implements MobilePaymentServiceListener {
    /**
     * The listener that made the request; its host field is the AuthHost that receives the status.
     */
    final ShopDataListener shopDataListener;

    static final String authClientId = "YOUR_AUTH_CLIENT_ID";

    /**
     * Auth redirect Uri.
     */
    static final String redirectUri = "com.allabex.mobilesdk.android.osrs:/oauth2redirect";


    ShopDataCallback(ShopDataListener listener) {
        shopDataListener = listener;
    }

    @Override
    public void onSuccess() {
        // A RuntimeException here, such as from a null host, is rethrown wrapped with a
        // method tag rather than swallowed.
        try {
            // Setting the status is the only effect; no other field of the host changes.
            shopDataListener.host.shopDataStatus = PaymentStatus.succeeded;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "com/allabex/oldscape/android/ac.onSuccess(" + ')');
        }
    }

    @Override
    public void onFailure(int errorCode) {
        try {
            shopDataListener.host.shopDataStatus = PaymentStatus.failed;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "com/allabex/oldscape/android/ac.onFailure(" + ')');
        }
    }

    /**
     * These variants have no try/catch, so their exceptions propagate unwrapped.
     */
    public void onShopDataSuccessA() {
        // Same effect as onSuccess.
        shopDataListener.host.shopDataStatus = PaymentStatus.succeeded;
    }

    public void onShopDataSuccessB() {
        shopDataListener.host.shopDataStatus = PaymentStatus.succeeded;
    }

    public void onShopDataSuccessC() {
        shopDataListener.host.shopDataStatus = PaymentStatus.succeeded;
    }

    public void onShopDataFailureA(int errorCode) {
        // Same effect as onFailure.
        shopDataListener.host.shopDataStatus = PaymentStatus.failed;
    }

    public void onShopDataFailureB(int errorCode) {
        shopDataListener.host.shopDataStatus = PaymentStatus.failed;
    }
}
