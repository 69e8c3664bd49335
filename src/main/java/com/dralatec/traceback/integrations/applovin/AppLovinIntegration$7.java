package com.dralatec.traceback.integrations.applovin;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AppLovinIntegration$7 extends LocalEvent {
    private AppLovinIntegration outer;

    AppLovinIntegration$7(AppLovinIntegration outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // Forwards only the event JSON to access$8800; the extra arguments are not used.
        AppLovinIntegration.access$8800(this.outer, json);
    }
}
