package com.dralatec.traceback.integrations.adcolony;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AdColonyIntegration$4 extends LocalEvent {
        private AdColonyIntegration integration;

        AdColonyIntegration$4(AdColonyIntegration integration) {
            this.integration = integration;
        }

        @Override
        public final void onEvent(JSONObject data, Object... params) {
            AdColonyIntegration.access$7200(this.integration, data);
        }
    }
