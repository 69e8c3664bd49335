package com.dralatec.traceback;

import android.content.Context;

import java.io.UnsupportedEncodingException;

/**
 * An integration of the agent with an ad SDK. DralatecTraceback starts it when the agent and the
 * linked SDK are of versions it supports.
 */
public interface TracebackListener {
    /** Gets a value once it is known. */
    interface ValueListener {
        void onValue(String value);
    }

    String getListenerName();

    String getListenerVersion();

    String getMinAgentVersion();

    String getMinSdkVersion();

    String getMaxSdkVersion();

    /** The linked SDK's version, or null when it can't be read. */
    String getSdkVersion();

    void initialize(Context context) throws UnsupportedEncodingException;

    void shutdown();
}
