/*
 * Holds version constants for the AppLovin integration: its own version, the supported SDK and
 * Fuse SDK ranges as dotted strings, and a minimum agent version. The class adds no behavior of
 * its own and relies on AppLovinTracebackListener.
 */
package com.dralatec.traceback.integrations.applovin;

import java.io.UnsupportedEncodingException;

public final class TracebackAppLovin extends AppLovinTracebackListener {

    /**
     * Integration version.
     */
    public static final String INTEGRATION_VERSION = "2.3.6";

    /**
     * SDK versions supported by this integration.
     */
    public static final String SDK_MAX_SUPPORTED_VERSION = "8.0.2";
    public static final String SDK_MIN_SUPPORTED_VERSION = "6.2.0";

    public static final String MIN_AGENT_VERSION = "2.6.0";

    /**
     * Fuse SDK versions supported by this integration.
     */
    public static final String FUSE_SDK_MAX_SUPPORTED_VERSION = "6.4.2";
    public static final String FUSE_SDK_MIN_SUPPORTED_VERSION = "6.2.0";

    public TracebackAppLovin() throws UnsupportedEncodingException {
    }
}
