/*
 * Receives the outcome of applying pending transactions and records it in the host, reached
 * through the parent PendingTransactionsListener. Success stores PendingTransactionsResult(true)
 * and failure stores false; both then clear pendingTransactionsBusy. The framework overrides wrap
 * any RuntimeException through ExceptionWrapper, and the other public methods repeat the success
 * or failure step unwrapped.
 */
package com.allabex.oldscape.android;

import com.allabex.mobilesdk.payments.MobilePaymentServiceListener;

import unnamed.ExceptionWrapper;
import unnamed.PendingTransactionsResult;

class PendingTransactionListener implements MobilePaymentServiceListener {


	static final int STATE_RETRY = 2;


	/**
	 * The host is reached through this parent, so every listener made for one parent writes the
	 * same pendingTransactions and pendingTransactionsBusy fields.
	 */
	final PendingTransactionsListener parent;


	PendingTransactionListener(PendingTransactionsListener parent) {
		this.parent = parent;
	}


	public void markTransactionsRetry() {
		parent.host.pendingTransactions = new PendingTransactionsResult(true);
		parent.host.pendingTransactionsBusy = false;
	}


	public void markTransactionsRetryOnConnect() {
		parent.host.pendingTransactions = new PendingTransactionsResult(true);
		parent.host.pendingTransactionsBusy = false;
	}


	public void markTransactionsRetryOnResume() {
		parent.host.pendingTransactions = new PendingTransactionsResult(true);
		parent.host.pendingTransactionsBusy = false;
	}


	@Override public void onSuccess() {
		try {
			// The result is stored before the busy flag is cleared, the same order as every other
			// path in this class.
			parent.host.pendingTransactions = new PendingTransactionsResult(true);
			parent.host.pendingTransactionsBusy = false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/ar.onSuccess(")
				.append(')').toString());
		}
	}


	@Override public void onFailure(int testFlags) {
		try {
			// testFlags is not read; every failure code gives the same false result.
			parent.host.pendingTransactions = new PendingTransactionsResult(false);
			parent.host.pendingTransactionsBusy = false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/ar.onFailure(")
				.append(')').toString());
		}
	}


	public void onTransactionsRejected(int testFlags) {
		parent.host.pendingTransactions = new PendingTransactionsResult(false);
		parent.host.pendingTransactionsBusy = false;
	}


	public void onTransactionsError(int testFlags) {
		parent.host.pendingTransactions = new PendingTransactionsResult(false);
		parent.host.pendingTransactionsBusy = false;
	}

}
