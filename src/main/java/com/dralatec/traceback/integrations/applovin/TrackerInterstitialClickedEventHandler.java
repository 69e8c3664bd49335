/*
 * Relays an interstitial-clicked event to the tracker's onInterstitialClicked, passing only the
 * event JSON.
 */
package com.dralatec.traceback.integrations.applovin;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class TrackerInterstitialClickedEventHandler extends LocalEvent {
    private AppLovinAdTracker outer;

    TrackerInterstitialClickedEventHandler(AppLovinAdTracker outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // The extra arguments are dropped, so only the JSON reaches the tracker.
        this.outer.onInterstitialClicked(json);
    }
}
