package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook Audience Network SDK's load configuration. Loading it answers no fill
 * to its listener on the main thread.
 */
public class LoadAdConfig<L extends AdListener> {
    private L listener;

    /**
     * Always answers NO_FILL; the real SDK may fill the ad.
     */
    void load(Ad ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }

    public LoadAdConfig<L> withAdListener(L listener) {
        this.listener = listener;
        return this;
    }

    public LoadAdConfig<L> build() {
        return this;
    }
}
