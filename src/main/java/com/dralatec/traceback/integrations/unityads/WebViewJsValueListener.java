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
        this.owner.setExtraData(string2);
        this.owner.refreshActivityListener();
    }
}
