package com.dralatec.traceback.integrations.applovin;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class TrackerInterstitialDisplayedExtraEventHandler extends LocalEvent {
    private AppLovinAdTracker outer;

    TrackerInterstitialDisplayedExtraEventHandler(AppLovinAdTracker outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // Forwards only the event JSON to onDisplayedExtra; the extra arguments are not used.
        this.outer.onDisplayedExtra(json);
    }
}
