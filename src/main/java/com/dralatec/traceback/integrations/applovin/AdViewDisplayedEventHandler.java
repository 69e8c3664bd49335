/*
 * Relays an ad-view displayed event to AppLovinIntegration.onAdViewDisplayed with the event JSON.
 */
package com.dralatec.traceback.integrations.applovin;

import android.webkit.WebView;

import com.applovin.adview.AppLovinAdView;
import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AdViewDisplayedEventHandler extends LocalEvent {
    private AppLovinIntegration outer;

    AdViewDisplayedEventHandler(AppLovinIntegration outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // Index 0 must hold a WebView and index 1 an AppLovinAdView, or the casts fail.
        this.outer.onAdViewDisplayed(json, (WebView)this.getParam(0, array), (AppLovinAdView)this.getParam(1, array));
    }
}
