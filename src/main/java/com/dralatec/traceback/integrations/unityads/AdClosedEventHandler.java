/*
 * Relays each ad-closed event to the owning UnityAdsIntegration's onAdClosed, passing only the
 * event JSON and ignoring the extra parameters.
 */
package com.dralatec.traceback.integrations.unityads;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AdClosedEventHandler
extends LocalEvent {
    private UnityAdsIntegration owner;

    AdClosedEventHandler(UnityAdsIntegration owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(JSONObject data, Object ... params) {
        this.owner.onAdClosed(data);
    }
}
