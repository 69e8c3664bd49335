package com.dralatec.traceback.integrations.applovin;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AppLovinAdTracker$4 extends LocalEvent {
    private AppLovinAdTracker outer;

    AppLovinAdTracker$4(AppLovinAdTracker outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // Forwards only the event JSON to access$7700; the extra arguments are not used.
        AppLovinAdTracker.access$7700(this.outer, json);
    }
}
