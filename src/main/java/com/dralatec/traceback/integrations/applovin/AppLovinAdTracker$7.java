package com.dralatec.traceback.integrations.applovin;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AppLovinAdTracker$7 extends LocalEvent {
    private AppLovinAdTracker outer;

    AppLovinAdTracker$7(AppLovinAdTracker outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // Neither the JSON nor the arguments are passed; access$8600 receives only the tracker.
        AppLovinAdTracker.access$8600(this.outer);
    }
}
