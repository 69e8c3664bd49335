package com.dralatec.traceback.integrations.applovin;

import android.webkit.WebView;

import com.dralatec.traceback.LocalEvent;
import com.upsight.mediation.al.adview.AppLovinAdView;

import org.json.JSONObject;

final class AppLovinAdTracker$9 extends LocalEvent {
    private AppLovinAdTracker outer;

    AppLovinAdTracker$9(AppLovinAdTracker outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onEvent(final JSONObject json, final Object... array) {
        // The first argument must be a WebView and the second the mediation-package
        // AppLovinAdView, or a cast fails.
        AppLovinAdTracker.access$7200(this.outer, json, (WebView)this.getParam(0, array), (AppLovinAdView)this.getParam(1, array));
    }
}
