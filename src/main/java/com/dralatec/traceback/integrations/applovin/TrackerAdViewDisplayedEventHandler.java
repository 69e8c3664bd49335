/*
 * Relays an ad-view displayed event to AppLovinAdTracker.onAdViewDisplayed, using the
 * com.upsight.mediation AppLovinAdView type with the event JSON.
 */
package com.dralatec.traceback.integrations.applovin;

import android.webkit.WebView;

import com.dralatec.traceback.LocalEvent;
import com.upsight.mediation.al.adview.AppLovinAdView;

import org.json.JSONObject;

final class TrackerAdViewDisplayedEventHandler extends LocalEvent {
    private AppLovinAdTracker outer;

    TrackerAdViewDisplayedEventHandler(AppLovinAdTracker outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // Index 0 must hold a WebView and index 1 that AppLovinAdView, or the casts fail.
        this.outer.onAdViewDisplayed(json, (WebView)this.getParam(0, array), (AppLovinAdView)this.getParam(1, array));
    }
}
