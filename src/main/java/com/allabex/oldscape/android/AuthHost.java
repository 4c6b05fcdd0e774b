/*
 * Wraps the auth and payment SDK calls for the client. Sign-in calls hand the SDK a listener that
 * holds this host. Billing calls first clear their status field to null or set a busy flag, then
 * connect the shared payment service; the listener passed to connect makes the request and later
 * writes the outcome into these public fields, which the client polls. A null status therefore
 * means a request is in flight or none was made.
 */
package com.allabex.oldscape.android;

import android.content.Context;

import com.allabex.mobilesdk.auth.MobileAuthService;
import com.allabex.mobilesdk.payments.MobilePaymentService;

import unnamed.PaymentStatus;
import unnamed.PendingCheckResult;
import unnamed.PendingTransactionsResult;
import unnamed.ServerResponse;

/**
 * The sign-in and payment side of the launcher: the listeners write their statuses and results
 * here, where the client reads them.
 */
public class AuthHost {
	final Context context;
	/**
	 * One payment service, shared by all billing requests.
	 */
	public final MobilePaymentService paymentService = new MobilePaymentService();
	public PaymentStatus shopDataStatus;
	public PaymentStatus purchaseStatus;
	public PaymentStatus historyStatus;
	public PendingCheckResult pendingCheck;
	public boolean pendingCheckBusy;
	public PendingTransactionsResult pendingTransactions;
	public boolean pendingTransactionsBusy;

	AuthHost(Context context) {
		this.context = context;
	}

	/**
	 * The last argument is not used.
	 */
	ServerResponse createServerResponse(String value, int responseCode, int check) {
		return new ServerResponse(value, responseCode);
	}

	/** The answer and its readable message reach ClientFlags.authListener. */
	public void signIn(String name, String password) {
		MobileAuthService.login(context, name, password, new AuthResultListener(this));
	}

	/** Only the answer reaches ClientFlags.authListener. */
	public void resumeSession(String token) {
		MobileAuthService.validateSession(context, token, new AuthResultHandler(this));
	}

	public void keepSessionAlive(String token) {
		MobileAuthService.refreshSession(context, token, new SessionRefreshListener(this));
	}

	public void signOut(String token) {
		MobileAuthService.logout(context, token, new NoOpAuthListener(this));
	}

	/** Each billing request runs the connection step first; its listener then makes the request. */
	public void requestShopData() {
		// Cleared first, so a result left from an earlier request is not read as this one's.
		shopDataStatus = null;
		paymentService.connect(context, new ShopDataListener(this));
	}

	public void purchase(String skuId) {
		purchaseStatus = null;
		paymentService.connect(context, new PurchaseRetryListener(this, skuId));
	}

	public void requestPurchaseHistory() {
		historyStatus = null;
		paymentService.connect(context, new PurchaseHistoryListener(this));
	}

	public void applyPendingTransactions() {
		// Set before connecting, so the request counts as busy from the moment it is made.
		pendingTransactionsBusy = true;
		paymentService.connect(context, new PendingTransactionsListener(this));
	}

	public void checkPendingTransactions() {
		pendingCheckBusy = true;
		paymentService.connect(context, new CheckPendingTransactionsListener(this));
	}
}
