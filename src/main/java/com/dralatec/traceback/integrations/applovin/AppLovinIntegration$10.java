package com.dralatec.traceback.integrations.applovin;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AppLovinIntegration$10 extends LocalEvent {
    private AppLovinIntegration outer;

    AppLovinIntegration$10(AppLovinIntegration outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // access$7000 receives only the integration; the event JSON and the arguments are ignored.
        AppLovinIntegration.access$7000(this.outer);
    }
}
