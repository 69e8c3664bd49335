/*
 * Passes each displayed-extra event's JSON to the static IronSourceIntegration.onImpressionExtra
 * for the stored integration, so the data goes through the impression handler.
 */
package com.dralatec.traceback.integrations.ironsource;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

/** The ad's extra data (its URLs, advertiser). */
final class AdDisplayedExtraListener extends LocalEvent {
    private IronSourceIntegration owner;

    AdDisplayedExtraListener(IronSourceIntegration owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(JSONObject data, Object... params) {
        IronSourceIntegration.onImpressionExtra(owner, data);
    }
}
