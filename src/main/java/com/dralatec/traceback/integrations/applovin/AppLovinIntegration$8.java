package com.dralatec.traceback.integrations.applovin;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AppLovinIntegration$8 extends LocalEvent {
    private AppLovinIntegration outer;

    AppLovinIntegration$8(AppLovinIntegration outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // Shares access$7300 with AppLovinIntegration$11, so both events are handled the same way.
        AppLovinIntegration.access$7300(this.outer, json);
    }
}
