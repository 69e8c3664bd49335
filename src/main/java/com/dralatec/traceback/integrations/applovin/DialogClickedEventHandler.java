package com.dralatec.traceback.integrations.applovin;

import android.webkit.WebView;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class DialogClickedEventHandler extends LocalEvent {
    private AppLovinIntegration outer;

    DialogClickedEventHandler(AppLovinIntegration outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // Passes the JSON and the first argument, cast to WebView, to onAdViewClicked; any other type
        // fails the cast.
        this.outer.onAdViewClicked(json, (WebView)this.getParam(0, array));
    }
}
