/*
 * Receives the AdColony clicked event and hands it, with the ad's web view, to the integration's
 * onAdClicked.
 */
package com.dralatec.traceback.integrations.adcolony;

import android.webkit.WebView;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AdClickedEventHandler extends LocalEvent {
        private AdColonyIntegration integration;

        AdClickedEventHandler(AdColonyIntegration integration) {
            this.integration = integration;
        }

        @Override
        public final void onEvent(JSONObject data, Object... params) {
            // The first event argument is taken as the web view that eventData searches for ad
            // data; any other type fails the cast.
            this.integration.onAdClicked(data, (WebView) getParam(0, params));
        }
    }
