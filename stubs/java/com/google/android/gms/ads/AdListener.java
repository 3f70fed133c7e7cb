/*
 * Stand-in for the ad listener of the Google Mobile Ads SDK, which is not served here. The stand-in
 * ads never fill, so only onAdFailedToLoad is ever called; the others are there for the app to override.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
