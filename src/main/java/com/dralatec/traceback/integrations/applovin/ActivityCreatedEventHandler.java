package com.dralatec.traceback.integrations.applovin;

import android.app.Activity;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class ActivityCreatedEventHandler extends LocalEvent {
    private AppLovinIntegration outer;

    ActivityCreatedEventHandler(AppLovinIntegration outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // Forwards the first argument, cast to Activity, to onActivityCreated; the event JSON is not
        // passed.
        this.outer.onActivityCreated((Activity)this.getParam(0, array));
    }
}
