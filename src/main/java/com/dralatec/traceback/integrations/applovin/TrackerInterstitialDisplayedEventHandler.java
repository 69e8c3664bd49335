package com.dralatec.traceback.integrations.applovin;

import android.app.Activity;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class TrackerInterstitialDisplayedEventHandler extends LocalEvent {
    private AppLovinAdTracker outer;

    TrackerInterstitialDisplayedEventHandler(AppLovinAdTracker outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // The first argument is read and its result dropped; only the second, cast to Activity, is
        // forwarded.
        this.getParam(0, array);
        this.outer.hookDisplayListener((Activity)this.getParam(1, array));
    }
}
