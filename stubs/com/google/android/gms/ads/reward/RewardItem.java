package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads SDK's reward of a rewarded video.
 */
public interface RewardItem {
}
