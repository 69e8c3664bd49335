/*
 * Holds the AdMob integration's version constants: the minimum agent version, this integration's
 * version, and the supported SDK version range.
 */
package com.dralatec.traceback.integrations.admob;

public final class TracebackAdMob extends AdMobIntegration {
    public static final String MIN_AGENT_VERSION = "2.6.0";

    public static final String INTEGRATION_VERSION = "2.3.5";
    public static final String SDK_MIN_SUPPORTED_VERSION = "9.8.0";
    public static final String SDK_MAX_SUPPORTED_VERSION = "15.0.1";
}
