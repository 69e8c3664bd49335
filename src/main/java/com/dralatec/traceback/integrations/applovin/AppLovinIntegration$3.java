package com.dralatec.traceback.integrations.applovin;

import android.app.Activity;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AppLovinIntegration$3 extends LocalEvent {
    private AppLovinIntegration outer;

    AppLovinIntegration$3(AppLovinIntegration outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // Only the second argument is read and cast to Activity; the first and the JSON are not
        // passed.
        AppLovinIntegration.access$7100(this.outer, (Activity)this.getParam(1, array));
    }
}
