/*
 * Two-stage purchase history request. On service success it calls requestPurchaseHistory with a
 * new PurchaseHistoryCallback, which sets historyStatus from the result. A failure at this first
 * stage sets historyStatus to PaymentStatus.failed directly, so the host sees failed whichever
 * stage fails.
 */
package com.allabex.oldscape.android;

import com.allabex.mobilesdk.payments.MobilePaymentServiceListener;

import unnamed.ExceptionWrapper;
import unnamed.PaymentStatus;

class PurchaseHistoryListener implements MobilePaymentServiceListener {


	final AuthHost host;


	PurchaseHistoryListener(AuthHost host) {
		this.host = host;
	}


	public void requestPurchaseHistoryA() {
		host.paymentService.requestPurchaseHistory(
			new PurchaseHistoryCallback(this));
	}


	public void requestPurchaseHistoryB() {
		host.paymentService.requestPurchaseHistory(
			new PurchaseHistoryCallback(this));
	}


	public void requestPurchaseHistoryC() {
		host.paymentService.requestPurchaseHistory(
			new PurchaseHistoryCallback(this));
	}


	@Override public void onSuccess() {
		try {
			// historyStatus is not touched here; it changes only when the callback reports, and
			// stays unchanged if this call throws.
			host.paymentService.requestPurchaseHistory(
				new PurchaseHistoryCallback(this));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/au.onSuccess(")
				.append(')').toString());
		}
	}


	@Override public void onFailure(int errorCode) {
		try {
			host.historyStatus = PaymentStatus.failed;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/au.onFailure(")
				.append(')').toString());
		}
	}


	/**
	 * Same as onFailure without the exception wrapping; the error code is not read.
	 */
	public void onHistoryRejected(int errorCode) {
		host.historyStatus = PaymentStatus.failed;
	}


	public void onHistoryError(int errorCode) {
		host.historyStatus = PaymentStatus.failed;
	}

}
