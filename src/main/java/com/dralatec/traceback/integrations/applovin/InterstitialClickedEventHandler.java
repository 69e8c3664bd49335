package com.dralatec.traceback.integrations.applovin;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class InterstitialClickedEventHandler extends LocalEvent {
    private AppLovinIntegration outer;

    InterstitialClickedEventHandler(AppLovinIntegration outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // Forwards only the event JSON to onInterstitialClicked; the extra arguments are not used.
        this.outer.onInterstitialClicked(json);
    }
}
