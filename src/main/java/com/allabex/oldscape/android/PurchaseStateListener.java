/*
 * Records the result of a shop purchase in the host's purchaseStatus, reached through the parent
 * PurchaseRetryListener. Success sets PaymentStatus.succeeded, and every failure path sets
 * PaymentStatus.failed without reading the code. onSuccess and onFailure wrap any RuntimeException
 * through ExceptionWrapper; the markPurchased and onPurchase methods repeat one assignment
 * unwrapped.
 */
package com.allabex.oldscape.android;

import com.allabex.mobilesdk.payments.MobilePaymentServiceListener;

import unnamed.ExceptionWrapper;
import unnamed.PaymentStatus;

class PurchaseStateListener implements MobilePaymentServiceListener {


	/**
	 * Supplies the host only; this class never reads the parent's purchaseId.
	 */
	final PurchaseRetryListener parent;


	PurchaseStateListener(PurchaseRetryListener parent) {
		this.parent = parent;
	}


	public void markPurchasedOnConnect() {
		parent.host.purchaseStatus = PaymentStatus.succeeded;
	}


	public void markPurchasedOnRetry() {
		parent.host.purchaseStatus = PaymentStatus.succeeded;
	}


	public void markPurchasedOnResume() {
		parent.host.purchaseStatus = PaymentStatus.succeeded;
	}


	@Override public void onSuccess() {
		try {
			parent.host.purchaseStatus = PaymentStatus.succeeded;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/ai.onSuccess(")
				.append(')').toString());
		}
	}


	@Override public void onFailure(int testFlags) {
		try {
			parent.host.purchaseStatus = PaymentStatus.failed;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/ai.onFailure(")
				.append(')').toString());
		}
	}


	public void onPurchaseRejected(int testFlags) {
		parent.host.purchaseStatus = PaymentStatus.failed;
	}


	public void onPurchaseError(int testFlags) {
		parent.host.purchaseStatus = PaymentStatus.failed;
	}

}
