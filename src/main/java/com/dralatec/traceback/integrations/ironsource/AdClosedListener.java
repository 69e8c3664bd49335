/*
 * Routes each ad-closed event to the static IronSourceIntegration.onAdClosed with the stored
 * integration and the event JSON, ignoring any extra parameters.
 */
package com.dralatec.traceback.integrations.ironsource;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

/** The ad closed. */
final class AdClosedListener extends LocalEvent {
    private IronSourceIntegration owner;

    AdClosedListener(IronSourceIntegration owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(JSONObject data, Object... params) {
        IronSourceIntegration.onAdClosed(owner, data);
    }
}
