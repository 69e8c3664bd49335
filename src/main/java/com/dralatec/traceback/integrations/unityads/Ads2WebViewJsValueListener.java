package com.dralatec.traceback.integrations.unityads;

import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.OnValueReceivedListener;

final class Ads2WebViewJsValueListener
implements OnValueReceivedListener {
    private UnityAdsIntegration2 owner;

    Ads2WebViewJsValueListener(UnityAdsIntegration2 unityAdsIntegration2) {
        this.owner = unityAdsIntegration2;
    }

    @Override
    public final void onValueReceived(String string, String string2) {
        this.owner.setCampaignId(string2);
        IntegrationUtils.setupActivityListener(this.owner.buildAdUnitParams());
    }
}
