/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which can't be had here:
 * the members the AdMob integration calls, nothing shown or fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** What the ad views share here: their ad unit id and listener. */
public abstract class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;

    protected BaseAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
