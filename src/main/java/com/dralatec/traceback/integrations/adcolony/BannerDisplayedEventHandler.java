/*
 * Passes the AdColony banner's displayed event to onBannerDisplayed, with the banner's web view
 * taken from the first event argument.
 */
package com.dralatec.traceback.integrations.adcolony;

import android.webkit.WebView;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class BannerDisplayedEventHandler extends LocalEvent {
        private AdColonyIntegration integration;

        BannerDisplayedEventHandler(AdColonyIntegration integration) {
            this.integration = integration;
        }

        @Override
        public final void onEvent(JSONObject data, Object... params) {
            this.integration.onBannerDisplayed(data, (WebView) getParam(0, params));
        }
    }
