/*
 * Waits until Unity Ads has a current WebViewApp, then puts a WebViewAppProxy around it, wraps the
 * Unity Ads listener and removes itself.
 */
package com.dralatec.traceback.integrations.unityads;

import com.dralatec.traceback.FrameListener;
import com.dralatec.traceback.IntegrationUtils;
import com.unity3d.ads.webview.WebViewApp;

final class AdFrameListener
implements FrameListener {
    private UnityAdsIntegration owner;

    AdFrameListener(UnityAdsIntegration owner) {
        this.owner = owner;
    }

    @Override
    public final void onFrameChanged() {
        WebViewApp webViewApp = WebViewApp.getCurrentApp();
        if (webViewApp == null) {
            // With no app yet, the listener stays registered, so the next frame change tries
            // again.
            return;
        }
        if (!(webViewApp instanceof WebViewAppProxy)) {
            WebViewApp.setCurrentApp(new WebViewAppProxy(this.owner, webViewApp));
        }
        this.owner.wrapUnityAdsListener();
        IntegrationUtils.removeFrameListener(this);
    }
}
