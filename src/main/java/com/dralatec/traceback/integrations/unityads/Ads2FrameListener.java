/*
 * Uses the same one-shot steps for the ads2 package: once a current WebViewApp exists, it is put
 * inside a BridgeWebViewApp, the Unity listener is wrapped and this listener removes itself.
 */
package com.dralatec.traceback.integrations.unityads;

import com.dralatec.traceback.FrameListener;
import com.dralatec.traceback.IntegrationUtils;
import com.unity3d.ads2.webview.WebViewApp;

final class Ads2FrameListener
implements FrameListener {
    private UnityAdsIntegration2 owner;

    Ads2FrameListener(UnityAdsIntegration2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onFrameChanged() {
        WebViewApp webViewApp = WebViewApp.getCurrentApp();
        if (webViewApp == null) {
            return;
        }
        // The instanceof check keeps an app that is already a BridgeWebViewApp from being wrapped
        // a second time.
        if (!(webViewApp instanceof BridgeWebViewApp)) {
            WebViewApp.setCurrentApp(new BridgeWebViewApp(this.owner, webViewApp));
        }
        this.owner.wrapUnityListener();
        IntegrationUtils.removeFrameListener(this);
    }
}
