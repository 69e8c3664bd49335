package com.dralatec.traceback.integrations.applovin;

import android.webkit.WebView;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AppLovinIntegration$2 extends LocalEvent {
    private AppLovinIntegration outer;

    AppLovinIntegration$2(AppLovinIntegration outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // Passes the JSON and the first argument, cast to WebView, to access$8400; any other type
        // fails the cast.
        AppLovinIntegration.access$8400(this.outer, json, (WebView)this.getParam(0, array));
    }
}
