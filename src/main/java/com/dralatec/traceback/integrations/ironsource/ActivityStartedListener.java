/*
 * Forwards each activity-started event to the static IronSourceIntegration.onActivityStarted with
 * the stored integration and the event JSON; the extra parameters are ignored.
 */
package com.dralatec.traceback.integrations.ironsource;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

/** An activity started: the browser one means a click. */
final class ActivityStartedListener extends LocalEvent {
    private IronSourceIntegration owner;

    ActivityStartedListener(IronSourceIntegration owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(JSONObject data, Object... params) {
        IronSourceIntegration.onActivityStarted(owner, data);
    }
}
