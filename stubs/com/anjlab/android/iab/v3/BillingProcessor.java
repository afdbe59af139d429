package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the in-app billing library: no store is reached, and every purchase is answered
 * unpaid, with BILLING_UNAVAILABLE, on the main thread.
 */
public class BillingProcessor {
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public interface IBillingHandler {
        void onProductPurchased(String productId);

        void onBillingError(int errorCode, Throwable error);
    }

    private final IBillingHandler handler;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    /**
     * Unlike the real library, no purchase flow opens: it always answers false and reports
     * BILLING_UNAVAILABLE.
     */
    public boolean purchase(Activity activity, String productId) {
        new Handler(Looper.getMainLooper()).post(
                () -> handler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null));
        return false;
    }
}
