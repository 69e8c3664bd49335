package com.dralatec.traceback.integrations.applovin;

import android.webkit.WebView;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AppLovinAdTracker$10 extends LocalEvent {
    private AppLovinAdTracker outer;

    AppLovinAdTracker$10(AppLovinAdTracker outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // Passes the JSON and the first argument, cast to WebView, to access$8500; any other type
        // fails the cast.
        AppLovinAdTracker.access$8500(this.outer, json, (WebView)this.getParam(0, array));
    }
}
