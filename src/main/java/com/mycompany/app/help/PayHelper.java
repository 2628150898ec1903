package com.mycompany.app.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.mycompany.app.main.MainApp;

import java.util.HashMap;
import java.util.List;

/**
 * The purchase state from Play's billing client: once ready (onReady) and connected, the owned
 * products decide the state, 1 paid (the premium product owned) or 0 not, which goes to
 * MainApp.payState and to the listener on the given handler.
 */
public class PayHelper {
    public static final String PRODUCT_PREMIUM = "premium";

    public interface PayListener {
        void onReady();

        boolean onState(int state);

        void onPurchases(HashMap map);
    }

    public BillingClient client;
    public PayListener listener;
    public Handler handler;

    public PayHelper(Context context, boolean unused, PayListener listener) {
        this.listener = listener;
        client = new BillingClient(context.getApplicationContext());
        // ready once the creator holds this helper: told from the main thread after it
        new Handler(Looper.getMainLooper()).post(() -> {
            PayListener l = this.listener;
            if (l != null) {
                l.onReady();
            }
        });
    }

    public void connect(Handler handler) {
        this.handler = handler;
        BillingClient billing = client;
        if (billing == null) {
            return;
        }
        billing.startConnection(code -> {
            if (code != BillingClient.OK) {
                report(0, new HashMap<>());
                return;
            }
            BillingClient current = client;
            if (current != null) {
                current.queryPurchasesAsync(this::onPurchases);
            }
        });
    }

    public void onPurchases(int code, List<String> products) {
        HashMap<String, Boolean> map = new HashMap<>();
        if (code == BillingClient.OK && products != null) {
            for (String product : products) {
                map.put(product, true);
            }
        }
        report(map.containsKey(PRODUCT_PREMIUM) ? 1 : 0, map);
    }

    public void report(int state, HashMap map) {
        MainApp.payState = state;
        Handler h = handler;
        if (h == null) {
            return;
        }
        h.post(() -> {
            PayListener l = listener;
            if (l != null) {
                l.onPurchases(map);
                l.onState(state);
            }
        });
    }

    public void release() {
        BillingClient billing = client;
        client = null;
        listener = null;
        handler = null;
        if (billing != null) {
            billing.endConnection();
        }
    }
}
