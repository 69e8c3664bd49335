package com.dralatec.traceback.integrations.applovin;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class TrackerInterstitialClosedEventHandler extends LocalEvent {
    private AppLovinAdTracker outer;

    TrackerInterstitialClosedEventHandler(AppLovinAdTracker outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // Neither the JSON nor the arguments are passed; onInterstitialClosed takes none of them.
        this.outer.onInterstitialClosed();
    }
}
