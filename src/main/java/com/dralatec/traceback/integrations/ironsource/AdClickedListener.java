/*
 * Hands each ad-click event's JSON to the static IronSourceIntegration.onAdClicked, together with
 * the integration instance it was built with.
 */
package com.dralatec.traceback.integrations.ironsource;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

/** A click in the ad. */
final class AdClickedListener extends LocalEvent {
    private IronSourceIntegration owner;

    AdClickedListener(IronSourceIntegration owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(JSONObject data, Object... params) {
        IronSourceIntegration.onAdClicked(owner, data);
    }
}
