package com.dralatec.traceback;

import org.json.JSONObject;

/** A handler for LocalEventManager: gets the posted data and extras. */
public abstract class LocalEvent {
    public abstract void onEvent(JSONObject data, Object... params) throws Exception;

    /** params[index], or null when there is no such extra. */
    protected static Object getParam(int index, Object[] params) {
        return params != null && index >= 0 && index < params.length ? params[index] : null;
    }
}
