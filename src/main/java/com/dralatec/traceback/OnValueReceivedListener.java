package com.dralatec.traceback;

/** Gets a named value once it is known. */
public interface OnValueReceivedListener {
    void onValueReceived(String key, String value);
}
