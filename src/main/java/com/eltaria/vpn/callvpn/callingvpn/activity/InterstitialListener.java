/*
 * Drives the interstitial ad shown before UIActivity starts the wrapped intent. A loaded ad shows
 * the loading overlay, and AdLoadedRunnable shows the ad 800 ms later; dismissing the ad starts
 * the intent. On error, the AdsProvider interstitial is shown through show_ad if it is loaded and
 * show_ad allows it; otherwise the intent starts right away.
 */
package com.eltaria.vpn.callvpn.callingvpn.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.eltaria.vpn.callvpn.callingvpn.AdsProvider;
import com.eltaria.vpn.callvpn.callingvpn.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class InterstitialListener implements InterstitialAdListener {
    final UIActivity activity;
    final Intent intent;

    InterstitialListener(UIActivity mainActivity, Intent intent) {
        this.activity = mainActivity;
        this.intent = intent;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        activity.startActivity(intent);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        activity.mInterstitialAd = AdsProvider.getInstance().get_interstitial();
        if (activity.mInterstitialAd.isLoaded() && AdsProvider.show_ad) {
            activity.findViewById(R.id.loading_adlayout).setVisibility(View.VISIBLE);
            // The no-argument Handler uses the current thread's Looper, so the delayed show_ad
            // runs on the thread that reported the error.
            new Handler().postDelayed(() -> activity.show_ad(intent), 800);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.findViewById(R.id.loading_adlayout).setVisibility(View.VISIBLE);
        new Handler().postDelayed(new AdLoadedRunnable(this), 800);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
