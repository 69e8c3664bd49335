/*
 * Sends each displayed-extra event's JSON to the owning UnityAdsIntegration's handleImpression, so
 * extra display data goes through the impression handler.
 */
package com.dralatec.traceback.integrations.unityads;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AdDisplayedExtraEventHandler
extends LocalEvent {
    private UnityAdsIntegration owner;

    AdDisplayedExtraEventHandler(UnityAdsIntegration owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(JSONObject data, Object ... params) {
        this.owner.handleImpression(data);
    }
}
