/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which can't be had here:
 * the members the AdMob integration calls, nothing shown or fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
