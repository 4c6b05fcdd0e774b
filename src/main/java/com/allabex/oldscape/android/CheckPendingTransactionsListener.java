/*
 * Reacts to a payment service result by storing a PendingCheckResult in the host. On success it
 * asks the service whether pending transactions exist and stores that answer, querying
 * synchronously. On failure it stores false without querying. Every path that stores a result
 * clears pendingCheckBusy afterwards.
 */
package com.allabex.oldscape.android;

import com.allabex.mobilesdk.payments.MobilePaymentServiceListener;

import unnamed.ExceptionWrapper;
import unnamed.PendingCheckResult;

class CheckPendingTransactionsListener implements MobilePaymentServiceListener {


	final AuthHost host;


	CheckPendingTransactionsListener(AuthHost host) {
		this.host = host;
	}


	public void checkPendingTransactionsOnResume() {
		host.pendingCheck = new PendingCheckResult(
			host.paymentService.checkForPendingTransactions());
		host.pendingCheckBusy = false;
	}


	public void checkPendingTransactionsOnConnect() {
		host.pendingCheck = new PendingCheckResult(
			host.paymentService.checkForPendingTransactions());
		host.pendingCheckBusy = false;
	}


	public void checkPendingTransactionsOnRetry() {
		host.pendingCheck = new PendingCheckResult(
			host.paymentService.checkForPendingTransactions());
		host.pendingCheckBusy = false;
	}


	@Override public void onSuccess() {
		try {
			// If checkForPendingTransactions throws, pendingCheck is left unchanged and
			// pendingCheckBusy is not cleared, because the clear comes after the query.
			host.pendingCheck = new PendingCheckResult(
				host.paymentService.checkForPendingTransactions());
			host.pendingCheckBusy = false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/ax.onSuccess(")
				.append(')').toString());
		}
	}


	@Override public void onFailure(int testFlags) {
		try {
			// A failure is recorded the same way as a check that found nothing; testFlags is not
			// read.
			host.pendingCheck = new PendingCheckResult(false);
			host.pendingCheckBusy = false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/ax.onFailure(")
				.append(')').toString());
		}
	}


	public void onCheckRejected(int testFlags) {
		host.pendingCheck = new PendingCheckResult(false);
		host.pendingCheckBusy = false;
	}


	public void onCheckError(int testFlags) {
		host.pendingCheck = new PendingCheckResult(false);
		host.pendingCheckBusy = false;
	}

}
