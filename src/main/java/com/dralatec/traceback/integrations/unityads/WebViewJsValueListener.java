package com.dralatec.traceback.integrations.unityads;

import com.dralatec.traceback.OnValueReceivedListener;

final class WebViewJsValueListener
implements OnValueReceivedListener {
    private UnityAdsIntegration owner;

    WebViewJsValueListener(UnityAdsIntegration unityAdsIntegration) {
        this.owner = unityAdsIntegration;
    }

    @Override
    public final void onValueReceived(String string, String string2) {
        UnityAdsIntegration.access$7500(this.owner, string2);
        UnityAdsIntegration.access$7100(this.owner);
    }
}
