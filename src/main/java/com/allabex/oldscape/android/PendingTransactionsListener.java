/*
 * First stage of applying pending transactions. Once the payment service reports success, it asks
 * the service to apply them and passes a new PendingTransactionListener that records the final
 * outcome. A failure at this stage records PendingTransactionsResult(false) and clears
 * pendingTransactionsBusy directly. The host therefore sees the same fields whichever stage fails.
 */
package com.allabex.oldscape.android;

import com.allabex.mobilesdk.payments.MobilePaymentServiceListener;

import unnamed.ExceptionWrapper;
import unnamed.PendingTransactionsResult;

class PendingTransactionsListener implements MobilePaymentServiceListener {


	final AuthHost host;


	PendingTransactionsListener(AuthHost host) {
		this.host = host;
	}


	public void applyPendingTransactionsOnRetry() {
		host.paymentService.applyPendingTransactions(
			new PendingTransactionListener(this));
	}


	public void applyPendingTransactionsOnResume() {
		host.paymentService.applyPendingTransactions(
			new PendingTransactionListener(this));
	}


	public void applyPendingTransactionsOnConnect() {
		host.paymentService.applyPendingTransactions(
			new PendingTransactionListener(this));
	}


	@Override public void onSuccess() {
		try {
			// Success here leaves pendingTransactionsBusy set, and only the inner listener's
			// result clears it; if applyPendingTransactions throws, the flag stays set.
			host.paymentService.applyPendingTransactions(
				new PendingTransactionListener(this));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/aw.onSuccess(")
				.append(')').toString());
		}
	}


	@Override public void onFailure(int testFlags) {
		try {
			host.pendingTransactions = new PendingTransactionsResult(false);
			host.pendingTransactionsBusy = false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/aw.onFailure(")
				.append(')').toString());
		}
	}


	public void onApplyRejected(int testFlags) {
		host.pendingTransactions = new PendingTransactionsResult(false);
		host.pendingTransactionsBusy = false;
	}


	public void onApplyError(int testFlags) {
		host.pendingTransactions = new PendingTransactionsResult(false);
		host.pendingTransactionsBusy = false;
	}

}
