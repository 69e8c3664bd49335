/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which can't be had here:
 * the members the AdMob integration calls, nothing shown or fetched.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** What the native ad views share here: the parts the app registers (none here). */
public abstract class NativeAdView extends FrameLayout {
    protected NativeAdView(Context context) {
        super(context);
    }

    public View getCallToActionView() {
        return null;
    }

    public View getBodyView() {
        return null;
    }

    public View getHeadlineView() {
        return null;
    }

    public View getImageView() {
        return null;
    }

    public View getMediaView() {
        return null;
    }
}
