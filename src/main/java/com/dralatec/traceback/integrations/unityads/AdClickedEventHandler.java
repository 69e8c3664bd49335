package com.dralatec.traceback.integrations.unityads;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AdClickedEventHandler
extends LocalEvent {
    private UnityAdsIntegration owner;

    AdClickedEventHandler(UnityAdsIntegration unityAdsIntegration) {
        this.owner = unityAdsIntegration;
    }

    @Override
    public final void onEvent(JSONObject jSONObject, Object ... arrobject) {
        this.owner.onAdClicked(jSONObject);
    }
}
