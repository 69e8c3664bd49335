/*
 * Stores each received web-view value as the integration's campaign ID and ignores the key. It
 * then sets up the activity listener from newly built ad-unit parameters.
 */
package com.dralatec.traceback.integrations.unityads;

import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.OnValueReceivedListener;

final class Ads2WebViewJsValueListener
implements OnValueReceivedListener {
    private UnityAdsIntegration2 owner;

    Ads2WebViewJsValueListener(UnityAdsIntegration2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueReceived(String key, String value) {
        this.owner.setCampaignId(value);
        IntegrationUtils.setupActivityListener(this.owner.buildAdUnitParams());
    }
}
