package com.dralatec.traceback.integrations.applovin;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AdViewDisplayedExtraEventHandler extends LocalEvent {
    private AppLovinIntegration outer;

    AdViewDisplayedExtraEventHandler(AppLovinIntegration outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // Forwards only the event JSON to onDisplayedExtra, the same handler InterstitialDisplayedExtraEventHandler
        // uses.
        this.outer.onDisplayedExtra(json);
    }
}
