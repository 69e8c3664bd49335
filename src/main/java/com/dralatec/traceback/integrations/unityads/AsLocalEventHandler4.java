package com.dralatec.traceback.integrations.unityads;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AsLocalEventHandler4
extends LocalEvent {
    private UnityAdsIntegration2 owner;

    AsLocalEventHandler4(UnityAdsIntegration2 unityAdsIntegration2) {
        this.owner = unityAdsIntegration2;
    }

    @Override
    public final void onEvent(JSONObject jSONObject, Object ... arrobject) {
        UnityAdsIntegration2.access$7200(this.owner, jSONObject);
    }
}
