package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play's billing client (billing is a service, not served here). It answers
 * that nothing was bought; only a test's own call to setPurchased makes a product owned.
 */
public class BillingClient {
    public static final int OK = 0;
    private static final List<String> OWNED = new ArrayList<>();

    public interface PurchasesListener {
        void onPurchases(int responseCode, List<String> products);
    }

    public boolean connected;

    public BillingClient(Context context) {
    }

    /** For tests only: the account now owns product. */
    public static synchronized void setPurchased(String product) {
        OWNED.add(product);
    }

    /** For tests only: the account owns nothing again. */
    public static synchronized void clearPurchases() {
        OWNED.clear();
    }

    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        new Thread(() -> listener.onBillingSetupFinished(OK)).start();
    }

    public void queryPurchasesAsync(PurchasesListener listener) {
        List<String> owned;
        synchronized (BillingClient.class) {
            owned = new ArrayList<>(OWNED);
        }
        final List<String> products = owned;
        new Thread(() -> listener.onPurchases(connected ? OK : 2, products)).start();
    }

    public void endConnection() {
        connected = false;
    }
}
