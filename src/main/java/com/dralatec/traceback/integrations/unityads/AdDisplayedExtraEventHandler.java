package com.dralatec.traceback.integrations.unityads;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AdDisplayedExtraEventHandler
extends LocalEvent {
    private UnityAdsIntegration owner;

    AdDisplayedExtraEventHandler(UnityAdsIntegration unityAdsIntegration) {
        this.owner = unityAdsIntegration;
    }

    @Override
    public final void onEvent(JSONObject jSONObject, Object ... arrobject) {
        this.owner.handleImpression(jSONObject);
    }
}
