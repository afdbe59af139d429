/*
 * Shows an ad, then returns a country code to the activity that started this one for a result.
 * onCreate reads the saved country name and tries a rewarded video. If none is ready, it checks
 * again after 5000 ms and falls back to the shared interstitial from AdsProvider, or returns at
 * once when neither ad is loaded. Each path maps the country name to a two-letter code and writes
 * it to the "general_shared" preferences under "country" and "countryCode". It also puts the code
 * in the result intent under "countryCode" before finishing. The rewarded callbacks share the
 * countryCode field: onRewarded sets it and onRewardedVideoAdClosed later returns it.
 */
package com.eltaria.vpn.callvpn.callingvpn.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltaria.vpn.callvpn.callingvpn.AdsProvider;
import com.eltaria.vpn.callvpn.callingvpn.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Rewarded video callbacks reach this activity because onCreate registers it as the listener on
 * the rewarded instance.
 */
public class Rewarded_activity extends AppCompatActivity implements RewardedVideoAdListener {
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Static and never set in this file, so while it stays false every start runs the ad flow.
     * When it is true, onCreate only sets up the views and preferences, and the loading text stays
     * visible.
     */
    public static boolean buy = false;
    SharedPreferences.Editor editor;
    TextView text_rewarded;
    ProgressBar progress_bar;
    SharedPreferences genarlMainSharedPreference;
    String countryCode_purchase;
    String countryName;
    /**
     * Set only by the country switches. It stays null when the saved name matches none of the five
     * cases, and the result intent then carries null.
     */
    String countryCode;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewarded_activity);
        text_rewarded = findViewById(R.id.text_rewarded);
        text_rewarded.setVisibility(View.VISIBLE);
        progress_bar = findViewById(R.id.progress_bar);
        progress_bar.setVisibility(View.VISIBLE);
        // Any exception from setup is printed and swallowed, and onCreate goes on to the ad flow
        // regardless.
        try {
            MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mRewardedVideoAd.setRewardedVideoAdListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!buy) {
            // If the rewarded instance already reports a loaded video, it is shown straight away
            // and the loading text and progress bar are hidden first.
            if (mRewardedVideoAd.isLoaded()) {
                progress_bar.setVisibility(View.GONE);
                text_rewarded.setVisibility(View.GONE);
                mRewardedVideoAd.show();
            } else {
                // The load starts now but its state is checked only once, 5000 ms later.
                // onRewardedVideoAdLoaded does nothing, so a video that finishes loading after
                // that check is not shown by this path.
                loadRewardedVideoAd();
                // Give the rewarded video time to load, otherwise fall back to an interstitial
                new Handler().postDelayed(() -> {
                    if (mRewardedVideoAd.isLoaded()) {
                        progress_bar.setVisibility(View.GONE);
                        text_rewarded.setVisibility(View.GONE);
                        mRewardedVideoAd.show();
                    } else {
                        // The interstitial comes from AdsProvider rather than being created here,
                        // so whether it is loaded depends on AdsProvider.
                        mInterstitialAd = AdsProvider.getInstance().get_interstitial();

                        if (mInterstitialAd.isLoaded()) {
                            progress_bar.setVisibility(View.GONE);
                            text_rewarded.setVisibility(View.GONE);
                            mInterstitialAd.show();
                            // A show event is logged through AdsProvider only when the
                            // interstitial was actually shown.
                            AdsProvider.getInstance().log_event("inter_privacy_& remove_ads_activity", "show");
                        } else {
                            // With no ad to show, the result is returned at once. For example, a
                            // saved name "Japan" sets countryCode to "jp", stores "jp" under both
                            // keys and returns it. A name such as "France" skips every case,
                            // writes nothing and returns the current countryCode.
                            switch (countryName) {
                                case "Germany": {
                                    countryCode = "de";
                                    editor.putString("country", "de").apply();
                                    editor.putString("countryCode", countryCode).apply();
                                }
                                break;
                                case "United States": {
                                    countryCode = "us";
                                    editor.putString("country", "us").apply();
                                    editor.putString("countryCode", countryCode).apply();
                                }
                                break;
                                case "Russia": {
                                    countryCode = "ru";
                                    editor.putString("country", "ru").apply();
                                    editor.putString("countryCode", countryCode).apply();
                                }
                                break;
                                case "Hong Kong": {
                                    countryCode = "hk";
                                    editor.putString("country", "hk").apply();
                                    editor.putString("countryCode", countryCode).apply();
                                }
                                break;
                                case "Japan": {
                                    countryCode = "jp";
                                    editor.putString("country", "jp").apply();
                                    editor.putString("countryCode", countryCode).apply();
                                }
                                break;
                            }

                            final Intent resultIntent = new Intent();
                            resultIntent.putExtra("countryCode", countryCode);
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();
                        }

                        // The close listener is attached after show() was called. When the user
                        // closes the interstitial, the handler maps the country, returns the code
                        // and finishes.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                // reload_admob is called on the provider before the country is
                                // mapped, the same order the splash close handler uses.
                                AdsProvider.getInstance().reload_admob();
                                switch (countryName) {
                                    case "Germany": {
                                        countryCode = "de";
                                        editor.putString("country", countryCode).apply();
                                        editor.putString("countryCode", countryCode).apply();
                                    }
                                    break;
                                    case "United States": {
                                        countryCode = "us";
                                        editor.putString("country", countryCode).apply();
                                        editor.putString("countryCode", countryCode).apply();
                                    }
                                    break;
                                    case "Russia": {
                                        countryCode = "ru";
                                        editor.putString("country", countryCode).apply();
                                        editor.putString("countryCode", countryCode).apply();
                                    }
                                    break;
                                    case "Hong Kong": {
                                        countryCode = "hk";
                                        editor.putString("country", countryCode).apply();
                                        editor.putString("countryCode", countryCode).apply();
                                    }
                                    break;
                                    case "Japan": {
                                        countryCode = "jp";
                                        editor.putString("country", countryCode).apply();
                                        editor.putString("countryCode", countryCode).apply();
                                    }
                                    break;
                                }

                                final Intent resultIntent = new Intent();
                                resultIntent.putExtra("countryCode", countryCode);
                                setResult(Activity.RESULT_OK, resultIntent);
                                finish();
                            }
                        });
                        // Runs once per fallback, after the listener is set, whether or not the
                        // interstitial was shown.
                        AdsProvider.toggle_ad_check();
                    }
                }, 5000);

            }
        }
        // editor and countryName are assigned only here, after the ad paths are set up. The code
        // that uses them runs later, in the delayed task or in ad callbacks after onCreate
        // returns. An absent "countryName" reads as "", which matches no case in the switches.
        editor = (genarlMainSharedPreference = getSharedPreferences("general_shared", MODE_PRIVATE)).edit();
        countryName = (genarlMainSharedPreference.getString("countryName", ""));
    }

    /**
     * Requests a rewarded video for the ad unit; the outcome arrives through the listener
     * callbacks registered in onCreate.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Fires whether or not the reward was earned. If onRewarded ran first, countryCode holds the
     * mapped code. If the video was closed early, countryCode keeps its earlier value, null unless
     * set before, and that is what the caller receives.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        final Intent resultIntent = new Intent();
        resultIntent.putExtra("countryCode", countryCode);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Runs before the close callback when the user earns the reward. Clearing "check_for_timer"
     * makes the next Splash start take the ad path in start_handler instead of the 2500 ms
     * shortcut. It then maps the country name to a code and stores it, leaving
     * onRewardedVideoAdClosed to return it.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        editor.putBoolean("check_for_timer", false).apply();
        switch (countryName) {
            case "Germany": {
                countryCode = "de";
                editor.putString("country", "de").apply();
                editor.putString("countryCode", countryCode).apply();
            }
            break;
            case "United States": {
                countryCode = "us";
                editor.putString("country", "us").apply();
                editor.putString("countryCode", countryCode).apply();
            }
            break;
            case "Russia": {
                countryCode = "ru";
                editor.putString("country", "ru").apply();
                editor.putString("countryCode", countryCode).apply();
            }
            break;
            case "Hong Kong": {
                countryCode = "hk";
                editor.putString("country", "hk").apply();
                editor.putString("countryCode", countryCode).apply();
            }
            break;
            case "Japan": {
                countryCode = "jp";
                editor.putString("country", "jp").apply();
                editor.putString("countryCode", countryCode).apply();
            }
            break;
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * A failed load is not handled here. If it happens before the 5000 ms check, that check finds
     * no loaded video and moves to the interstitial fallback.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {


    }

    /**
     * After a video plays to the end, another one is requested so the rewarded instance can hold a
     * loaded video for a later show.
     */
    @Override
    public void onRewardedVideoCompleted() {
        loadRewardedVideoAd();
    }
}
