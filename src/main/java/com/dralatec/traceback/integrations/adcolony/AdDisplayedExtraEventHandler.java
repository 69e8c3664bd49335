/*
 * Passes the displayed-extra event's data to onDisplayedExtra, which keeps it for the later
 * clicked and closed events and posts it.
 */
package com.dralatec.traceback.integrations.adcolony;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AdDisplayedExtraEventHandler extends LocalEvent {
        private AdColonyIntegration integration;

        AdDisplayedExtraEventHandler(AdColonyIntegration integration) {
            this.integration = integration;
        }

        @Override
        public final void onEvent(JSONObject data, Object... params) {
            this.integration.onDisplayedExtra(data);
        }
    }
