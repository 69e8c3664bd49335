/*
 * Relays each video-completed event to the owning UnityAdsIntegration2's onVideoCompleted, passing
 * only the event JSON and ignoring the extra parameters.
 */
package com.dralatec.traceback.integrations.unityads;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class Ads2VideoCompletedEventHandler
extends LocalEvent {
    private UnityAdsIntegration2 owner;

    Ads2VideoCompletedEventHandler(UnityAdsIntegration2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(JSONObject data, Object ... params) {
        this.owner.onVideoCompleted(data);
    }
}
