package com.dralatec.traceback.integrations.applovin;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class InterstitialClosedEventHandler extends LocalEvent {
    private AppLovinIntegration outer;

    InterstitialClosedEventHandler(AppLovinIntegration outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // onInterstitialClosed takes nothing; the event JSON and the arguments are ignored.
        this.outer.onInterstitialClosed();
    }
}
