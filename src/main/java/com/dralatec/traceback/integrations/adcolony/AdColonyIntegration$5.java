package com.dralatec.traceback.integrations.adcolony;

import android.webkit.WebView;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AdColonyIntegration$5 extends LocalEvent {
        private AdColonyIntegration integration;

        AdColonyIntegration$5(AdColonyIntegration integration) {
            this.integration = integration;
        }

        @Override
        public final void onEvent(JSONObject data, Object... params) {
            AdColonyIntegration.access$7500(this.integration, data, (WebView) getParam(0, params));
        }
    }
