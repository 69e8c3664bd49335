/*
 * Turns an interstitial-displayed event into a call to the tracker's hookDisplayListener, passing
 * the Activity carried as the second event argument.
 */
package com.dralatec.traceback.integrations.applovin;

import android.app.Activity;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class TrackerInterstitialDisplayedEventHandler extends LocalEvent {
    private AppLovinAdTracker outer;

    TrackerInterstitialDisplayedEventHandler(AppLovinAdTracker outer) {
        super();
        this.outer = outer;
    }

    /**
     * A second argument that is not an Activity fails the cast, and the JSON is not forwarded.
     */
    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // Only the second argument, cast to Activity, is forwarded.
        this.outer.hookDisplayListener((Activity)this.getParam(1, array));
    }
}
