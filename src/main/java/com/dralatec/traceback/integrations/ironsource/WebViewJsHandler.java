package com.dralatec.traceback.integrations.ironsource;

import com.dralatec.traceback.OnValueReceivedListener;

/** Takes a new web-view script: the activity listener is set up again with it. */
final class WebViewJsHandler implements OnValueReceivedListener {
    private IronSourceIntegration owner;

    WebViewJsHandler(IronSourceIntegration owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueReceived(String key, String value) {
        IronSourceIntegration.applyPlacementName(owner, value);
        IronSourceIntegration.refreshActivityListener(owner);
    }
}
