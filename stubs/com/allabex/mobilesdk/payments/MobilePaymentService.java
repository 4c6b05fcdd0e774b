package com.allabex.mobilesdk.payments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor SDK's billing service (not rebuilt; no store is reached). It answers
 * unpaid: a purchase fails unless a caller's own setPaid(true) says the payment went through.
 * Shop data and history come from what it holds; it has no pending transactions unless
 * addPendingTransaction gives some. The connection step fails while the device has no network.
 */
public class MobilePaymentService {
    public static final int SERVICE_UNAVAILABLE = 2;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int PAYMENT_DECLINED = 6;

    public final List<String> shopItems = new ArrayList<>();
    public final List<String> history = new ArrayList<>();
    private final List<String> pending = new ArrayList<>();
    private boolean paid;

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void addPendingTransaction(String skuId) {
        pending.add(skuId);
    }

    public void connect(Context context, MobilePaymentServiceListener listener) {
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            listener.onSuccess();
        } else {
            listener.onFailure(SERVICE_UNAVAILABLE);
        }
    }

    public void requestShopData(Context context, MobilePaymentServiceListener listener) {
        if (shopItems.isEmpty()) {
            listener.onFailure(ITEM_UNAVAILABLE);
        } else {
            listener.onSuccess();
        }
    }

    public void purchaseShopItem(Context context, String skuId, MobilePaymentServiceListener listener) {
        if (!shopItems.contains(skuId)) {
            listener.onFailure(ITEM_UNAVAILABLE);
        } else if (!paid) {
            listener.onFailure(PAYMENT_DECLINED);
        } else {
            history.add(skuId);
            listener.onSuccess();
        }
    }

    public void requestPurchaseHistory(MobilePaymentServiceListener listener) {
        listener.onSuccess();
    }

    public void applyPendingTransactions(MobilePaymentServiceListener listener) {
        history.addAll(pending);
        pending.clear();
        listener.onSuccess();
    }

    public boolean checkForPendingTransactions() {
        return !pending.isEmpty();
    }
}
