/*
 * On each received value, stores it as the owner's extra data and then refreshes the owner's
 * activity listener, in that order; the key argument is ignored.
 */
package com.dralatec.traceback.integrations.unityads;

import com.dralatec.traceback.OnValueReceivedListener;

final class WebViewJsValueListener
implements OnValueReceivedListener {
    private UnityAdsIntegration owner;

    WebViewJsValueListener(UnityAdsIntegration owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueReceived(String key, String value) {
        this.owner.setExtraData(value);
        this.owner.refreshActivityListener();
    }
}
