package com.dralatec.traceback.integrations.applovin;

import android.webkit.WebView;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class DialogClosedEventHandler extends LocalEvent {
    private AppLovinIntegration outer;

    DialogClosedEventHandler(AppLovinIntegration outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // Passes the JSON and the first argument, cast to WebView, to onAdViewClosed; any other type
        // fails the cast.
        this.outer.onAdViewClosed(json, (WebView)this.getParam(0, array));
    }
}
