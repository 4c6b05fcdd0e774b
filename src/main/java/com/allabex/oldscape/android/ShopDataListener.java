/*
 * Requests shop data once the payment service reports success, passing the host context and a new
 * ShopDataCallback built with this listener. A failure at this first stage sets shopDataStatus to
 * PaymentStatus.failed and ignores the error code. The requestShopData and onShopData methods
 * repeat these steps without the ExceptionWrapper wrapping.
 */
package com.allabex.oldscape.android;

import com.allabex.mobilesdk.payments.MobilePaymentServiceListener;

import unnamed.ExceptionWrapper;
import unnamed.PaymentStatus;

class ShopDataListener implements MobilePaymentServiceListener {


	final AuthHost host;


	ShopDataListener(AuthHost host) {
		this.host = host;
	}


	public void requestShopDataA() {
		host.paymentService.requestShopData(host.context,
			new ShopDataCallback(this));
	}


	public void requestShopDataB() {
		host.paymentService.requestShopData(host.context,
			new ShopDataCallback(this));
	}


	public void requestShopDataC() {
		host.paymentService.requestShopData(host.context,
			new ShopDataCallback(this));
	}


	/**
	 * A fresh ShopDataCallback receives the shop data outcome.
	 */
	@Override public void onSuccess() {
		try {
			// shopDataStatus is not changed here; if requestShopData throws, it keeps its previous
			// value.
			host.paymentService.requestShopData(host.context,
				new ShopDataCallback(this));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/aq.onSuccess(")
				.append(')').toString());
		}
	}


	@Override public void onFailure(int errorCode) {
		try {
			host.shopDataStatus = PaymentStatus.failed;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/aq.onFailure(")
				.append(')').toString());
		}
	}


	public void onShopDataRejected(int errorCode) {
		host.shopDataStatus = PaymentStatus.failed;
	}


	public void onShopDataError(int errorCode) {
		host.shopDataStatus = PaymentStatus.failed;
	}

}
