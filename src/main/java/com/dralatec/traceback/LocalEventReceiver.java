package com.dralatec.traceback;

import org.json.JSONObject;

/** A handler for LocalEventManager that is also told the event's name. */
public interface LocalEventReceiver {
    void onEvent(String event, JSONObject data, Object... extras) throws Exception;
}
