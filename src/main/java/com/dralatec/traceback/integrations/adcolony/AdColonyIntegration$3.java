package com.dralatec.traceback.integrations.adcolony;

import android.webkit.WebView;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AdColonyIntegration$3 extends LocalEvent {
        private AdColonyIntegration integration;

        AdColonyIntegration$3(AdColonyIntegration integration) {
            this.integration = integration;
        }

        @Override
        public final void onEvent(JSONObject data, Object... params) {
            AdColonyIntegration.access$8200(this.integration, data, (WebView) getParam(0, params));
        }
    }
