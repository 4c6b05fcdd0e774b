/*
 * Starts a shop purchase once the payment service reports success. It calls purchaseShopItem with
 * the host context, the stored purchaseId and a new PurchaseStateListener, which writes the final
 * purchaseStatus. A failure before the purchase starts sets purchaseStatus to
 * PaymentStatus.failed, the same as a failed purchase.
 */
package com.allabex.oldscape.android;

import com.allabex.mobilesdk.payments.MobilePaymentServiceListener;

import unnamed.ExceptionWrapper;
import unnamed.PaymentStatus;

class PurchaseRetryListener implements MobilePaymentServiceListener {


	final AuthHost host;
	/**
	 * Fixed for each listener, so every purchase call from this object requests the same item.
	 */
	final String purchaseId;


	PurchaseRetryListener(AuthHost host, String purchaseId) {
		this.host = host;
		this.purchaseId = purchaseId;
	}


	public void purchaseOnConnect() {
		host.paymentService.purchaseShopItem(host.context,
			purchaseId,
			new PurchaseStateListener(this));
	}


	public void purchaseOnRetry() {
		host.paymentService.purchaseShopItem(host.context,
			purchaseId,
			new PurchaseStateListener(this));
	}


	public void purchaseOnResume() {
		host.paymentService.purchaseShopItem(host.context,
			purchaseId,
			new PurchaseStateListener(this));
	}


	@Override public void onSuccess() {
		try {
			// purchaseStatus is set only later, by the PurchaseStateListener; a throw here leaves
			// it unchanged.
			host.paymentService.purchaseShopItem(host.context,
				purchaseId,
				new PurchaseStateListener(this));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/ah.onSuccess(")
				.append(')').toString());
		}
	}


	@Override public void onFailure(int testFlags) {
		try {
			host.purchaseStatus = PaymentStatus.failed;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/ah.onFailure(")
				.append(')').toString());
		}
	}


	public void onPurchaseRejected(int testFlags) {
		host.purchaseStatus = PaymentStatus.failed;
	}


	public void onPurchaseError(int testFlags) {
		host.purchaseStatus = PaymentStatus.failed;
	}

}
