/*
 * Records the outcome of a purchase history request in the host's historyStatus, reached through
 * the parent PurchaseHistoryListener. Success sets PaymentStatus.succeeded, and any failure sets
 * PaymentStatus.failed, ignoring the error code. onSuccess and onFailure wrap any RuntimeException
 * through ExceptionWrapper; the other public methods repeat one of those assignments unwrapped.
 */
package com.allabex.oldscape.android;

import com.allabex.mobilesdk.payments.MobilePaymentServiceListener;

import unnamed.ExceptionWrapper;
import unnamed.PaymentStatus;

class PurchaseHistoryCallback implements MobilePaymentServiceListener {


	static final String PRODUCT_ID = "oldschool";


	/**
	 * Only the parent's host field is read, so listeners made from one parent all write that
	 * host's historyStatus.
	 */
	final PurchaseHistoryListener parent;


	PurchaseHistoryCallback(PurchaseHistoryListener parent) {
		this.parent = parent;
	}


	@Override public void onSuccess() {
		try {
			parent.host.historyStatus = PaymentStatus.succeeded;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/az.onSuccess(")
				.append(')').toString());
		}
	}


	public void markHistorySucceededA() {
		parent.host.historyStatus = PaymentStatus.succeeded;
	}


	public void markHistorySucceededB() {
		parent.host.historyStatus = PaymentStatus.succeeded;
	}


	public void markHistorySucceeded() {
		parent.host.historyStatus = PaymentStatus.succeeded;
	}


	public void markHistoryFailed(int errorCode) {
		parent.host.historyStatus = PaymentStatus.failed;
	}


	public void markHistoryRejected(int errorCode) {
		parent.host.historyStatus = PaymentStatus.failed;
	}


	@Override public void onFailure(int errorCode) {
		try {
			parent.host.historyStatus = PaymentStatus.failed;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/az.onFailure(")
				.append(')').toString());
		}
	}

}
