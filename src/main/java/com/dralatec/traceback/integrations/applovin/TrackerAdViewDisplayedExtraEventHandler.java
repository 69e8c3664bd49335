package com.dralatec.traceback.integrations.applovin;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class TrackerAdViewDisplayedExtraEventHandler extends LocalEvent {
    private AppLovinAdTracker outer;

    TrackerAdViewDisplayedExtraEventHandler(AppLovinAdTracker outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // Shares onDisplayedExtra with TrackerInterstitialDisplayedExtraEventHandler, so both events reach the same handler with
        // only the JSON.
        this.outer.onDisplayedExtra(json);
    }
}
