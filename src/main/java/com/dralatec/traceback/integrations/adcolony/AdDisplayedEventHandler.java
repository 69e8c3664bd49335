/*
 * Passes the AdColony displayed event on to onAdDisplayed, with the activity the full-screen ad is
 * shown in.
 */
package com.dralatec.traceback.integrations.adcolony;

import android.app.Activity;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

final class AdDisplayedEventHandler extends LocalEvent {
        private AdColonyIntegration integration;

        AdDisplayedEventHandler(AdColonyIntegration integration) {
            this.integration = integration;
        }

        @Override
        public final void onEvent(JSONObject data, Object... params) {
            // The activity is the second event argument (index 1), not the first; any other type
            // there fails the cast.
            this.integration.onAdDisplayed(data, (Activity) getParam(1, params));
        }
    }
