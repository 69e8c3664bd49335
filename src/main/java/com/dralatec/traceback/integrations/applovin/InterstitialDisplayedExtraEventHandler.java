package com.dralatec.traceback.integrations.applovin;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class InterstitialDisplayedExtraEventHandler extends LocalEvent {
    private AppLovinIntegration outer;

    InterstitialDisplayedExtraEventHandler(AppLovinIntegration outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // Shares onDisplayedExtra with AdViewDisplayedExtraEventHandler, so both events are handled the same way.
        this.outer.onDisplayedExtra(json);
    }
}
