package com.dralatec.traceback.integrations.applovin;

import android.app.Activity;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AppLovinIntegration$6 extends LocalEvent {
    private AppLovinIntegration outer;

    AppLovinIntegration$6(AppLovinIntegration outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // Forwards the first argument, cast to Activity, to access$8200; the event JSON is not
        // passed.
        AppLovinIntegration.access$8200(this.outer, (Activity)this.getParam(0, array));
    }
}
