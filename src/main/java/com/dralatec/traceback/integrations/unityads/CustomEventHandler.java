package com.dralatec.traceback.integrations.unityads;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class CustomEventHandler
extends LocalEvent {
    private UnityAdsIntegration owner;

    CustomEventHandler(UnityAdsIntegration unityAdsIntegration) {
        this.owner = unityAdsIntegration;
    }

    @Override
    public final void onEvent(JSONObject jSONObject, Object ... arrobject) {
        this.owner.handleCustomEvent(jSONObject);
    }
}
