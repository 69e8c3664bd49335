/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which can't be had here:
 * the members the AdMob integration calls, nothing shown or fetched.
 */
package com.google.android.gms.ads;

/** An ad view's listener; each callback does nothing unless overridden. */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int error) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
