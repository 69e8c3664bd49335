/*
 * Relays each ad-clicked event to the owning UnityAdsIntegration2's onAdClicked, passing only the
 * event JSON and ignoring the extra parameters.
 */
package com.dralatec.traceback.integrations.unityads;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class Ads2ClickedEventHandler
extends LocalEvent {
    private UnityAdsIntegration2 owner;

    Ads2ClickedEventHandler(UnityAdsIntegration2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(JSONObject data, Object ... params) {
        this.owner.onAdClicked(data);
    }
}
