package com.dralatec.traceback.integrations.adcolony;

import android.app.Activity;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AdColonyIntegration$2 extends LocalEvent {
        private AdColonyIntegration integration;

        AdColonyIntegration$2(AdColonyIntegration integration) {
            this.integration = integration;
        }

        @Override
        public final void onEvent(JSONObject data, Object... params) {
            AdColonyIntegration.access$7300(this.integration, data, (Activity) getParam(1, params));
        }
    }
