package com.dralatec.traceback.integrations.adcolony;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AdColonyIntegration$1 extends LocalEvent {
        private AdColonyIntegration integration;

        AdColonyIntegration$1(AdColonyIntegration integration) {
            this.integration = integration;
        }

        @Override
        public final void onEvent(JSONObject data, Object... params) {
            AdColonyIntegration.access$8100(this.integration, data);
        }
    }
