/*
 * Produces a JSONObject representation of the implementing object when toJson is called.
 */
package com.ss.android.download.api.callback;

import org.json.JSONObject;

public interface JsonProvider {
    JSONObject toJson();
}
