package com.dralatec.traceback.integrations.applovin;

import android.app.Activity;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AppLovinAdTracker$3 extends LocalEvent {
    private AppLovinAdTracker outer;

    AppLovinAdTracker$3(AppLovinAdTracker outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // The first argument is read and its result dropped; only the second, cast to Activity, is
        // forwarded.
        this.getParam(0, array);
        AppLovinAdTracker.access$7500(this.outer, (Activity)this.getParam(1, array));
    }
}
