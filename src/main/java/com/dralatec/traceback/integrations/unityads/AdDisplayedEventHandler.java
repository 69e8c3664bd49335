/*
 * Relays each ad-displayed event to the owning UnityAdsIntegration's onAdDisplayed, passing only
 * the event JSON and ignoring the extra parameters.
 */
package com.dralatec.traceback.integrations.unityads;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AdDisplayedEventHandler
extends LocalEvent {
    private UnityAdsIntegration owner;

    AdDisplayedEventHandler(UnityAdsIntegration owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(JSONObject data, Object ... params) {
        this.owner.onAdDisplayed(data);
    }
}
