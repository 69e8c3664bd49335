package com.dralatec.traceback.integrations.applovin;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AppLovinIntegration$11 extends LocalEvent {
    private AppLovinIntegration outer;

    AppLovinIntegration$11(AppLovinIntegration outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // Forwards only the event JSON to access$7300, the same handler AppLovinIntegration$8
        // uses.
        AppLovinIntegration.access$7300(this.outer, json);
    }
}
