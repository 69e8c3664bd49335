package com.dralatec.traceback.integrations.applovin;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AppLovinAdTracker$1 extends LocalEvent {
    private AppLovinAdTracker outer;

    AppLovinAdTracker$1(AppLovinAdTracker outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        AppLovinAdTracker.access$8700(this.outer, json);
    }
}
