/*
 * Stand-in for the full-screen ad of the Google Mobile Ads SDK, which is not served here. It never
 * fills an ad: a load ends in onAdFailedToLoad (posted on the main thread), isLoaded stays false and
 * show does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    // loads, and fails, as the banner stand-in does
    private final AdView loader;

    public InterstitialAd(Context context) {
        loader = new AdView(context, null);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        loader.setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
        loader.loadAd(request);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
