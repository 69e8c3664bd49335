package com.dralatec.traceback.integrations.ironsource;

import android.app.Activity;

import com.dralatec.traceback.LocalEvent;
import com.ironsource.sdk.controller.IronSourceWebView;

import org.json.JSONObject;

/** The ad's own event from its web view, with the web view and its activity: the ad is displayed. */
final class CustomEventListener extends LocalEvent {
    private IronSourceIntegration owner;

    CustomEventListener(IronSourceIntegration owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(JSONObject data, Object... params) {
        IronSourceIntegration.onAdDisplayed(owner, data, (IronSourceWebView) getParam(0, params), (Activity) getParam(1, params));
    }
}
