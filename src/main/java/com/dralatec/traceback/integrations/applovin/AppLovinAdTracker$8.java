package com.dralatec.traceback.integrations.applovin;

import android.app.Activity;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AppLovinAdTracker$8 extends LocalEvent {
    private AppLovinAdTracker outer;

    AppLovinAdTracker$8(AppLovinAdTracker outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // Forwards the first argument, cast to Activity, to access$8000; the event JSON is not
        // passed.
        AppLovinAdTracker.access$8000(this.outer, (Activity)this.getParam(0, array));
    }
}
