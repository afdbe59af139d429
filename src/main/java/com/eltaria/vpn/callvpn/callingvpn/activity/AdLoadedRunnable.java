/*
 * Hides the loading overlay on the listener's activity, then shows that activity's interstitial
 * ad; it is posted after an 800 ms delay.
 */
package com.eltaria.vpn.callvpn.callingvpn.activity;

import android.view.View;

import com.eltaria.vpn.callvpn.callingvpn.R;

class AdLoadedRunnable implements Runnable {
    final InterstitialListener listener;

    AdLoadedRunnable(InterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.findViewById(R.id.loading_adlayout).setVisibility(View.GONE);
        listener.activity.interstitialAd.show();
    }
}
