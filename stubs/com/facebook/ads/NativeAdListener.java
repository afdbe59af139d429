package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's native ad listener.
 */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
