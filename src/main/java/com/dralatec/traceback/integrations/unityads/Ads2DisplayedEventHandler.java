package com.dralatec.traceback.integrations.unityads;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class Ads2DisplayedEventHandler
extends LocalEvent {
    private UnityAdsIntegration2 owner;

    Ads2DisplayedEventHandler(UnityAdsIntegration2 unityAdsIntegration2) {
        this.owner = unityAdsIntegration2;
    }

    @Override
    public final void onEvent(JSONObject jSONObject, Object ... arrobject) {
        this.owner.onAdUnitDisplayed(jSONObject);
    }
}
