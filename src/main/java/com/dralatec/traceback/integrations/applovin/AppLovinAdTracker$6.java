package com.dralatec.traceback.integrations.applovin;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AppLovinAdTracker$6 extends LocalEvent {
    private AppLovinAdTracker outer;

    AppLovinAdTracker$6(AppLovinAdTracker outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // Shares access$7700 with AppLovinAdTracker$4, so both events reach the same handler with
        // only the JSON.
        AppLovinAdTracker.access$7700(this.outer, json);
    }
}
