/*
 * Relays an interstitial displayed event to AppLovinIntegration.onInterstitialDisplayed, passing
 * only an Activity.
 */
package com.dralatec.traceback.integrations.applovin;

import android.app.Activity;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class InterstitialDisplayedEventHandler extends LocalEvent {
    private AppLovinIntegration outer;

    InterstitialDisplayedEventHandler(AppLovinIntegration outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // The Activity is read from argument index 1, not 0; the JSON is unused.
        this.outer.onInterstitialDisplayed((Activity)this.getParam(1, array));
    }
}
