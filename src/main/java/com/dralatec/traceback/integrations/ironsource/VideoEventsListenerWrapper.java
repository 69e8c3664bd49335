/*
 * Wraps an ironSource VideoEventsListener. Each video callback first posts a local event built
 * from the owner's current ad type, then calls the wrapped listener if there is one. Only the
 * completion event also gets the owner's pending data merged in before it is posted.
 */
package com.dralatec.traceback.integrations.ironsource;

import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LocalEventManager;
import com.ironsource.sdk.controller.VideoEventsListener;

import org.json.JSONObject;

/** Posts the video events of the ad's web view, then hands them to the listener it had. */
final class VideoEventsListenerWrapper implements VideoEventsListener {
    private IronSourceIntegration owner;
    private VideoEventsListener listener;

    VideoEventsListenerWrapper(IronSourceIntegration owner, VideoEventsListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onVideoStarted() {
        LocalEventManager.post(LocalEventConsts.EVENT_VIDEO_STARTED, owner.createEventJson(IronSourceIntegration.getAdType(owner)));
        // The wrapped listener may be null, and then only the local event is posted.
        if (listener != null) {
            listener.onVideoStarted();
        }
    }

    @Override
    public final void onVideoEnded() {
        JSONObject event = owner.createEventJson(IronSourceIntegration.getAdType(owner));
        IntegrationUtils.copyJSONEntries(event, IronSourceIntegration.getPendingData(owner));
        LocalEventManager.post(LocalEventConsts.EVENT_VIDEO_COMPLETED, event);
        if (listener != null) {
            listener.onVideoEnded();
        }
    }
}
