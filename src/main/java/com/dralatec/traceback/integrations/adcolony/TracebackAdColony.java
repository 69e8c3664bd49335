/*
 * Holds the AdColony integration's version constants: the minimum agent version, this
 * integration's version, and the supported SDK version range.
 */
package com.dralatec.traceback.integrations.adcolony;

public final class TracebackAdColony extends AdColonyIntegration {
    public static final String MIN_AGENT_VERSION = "2.6.0";

    public static final String INTEGRATION_VERSION = "3.3.1";
    public static final String SDK_MIN_SUPPORTED_VERSION = "3.0.0";
    public static final String SDK_MAX_SUPPORTED_VERSION = "3.3.4";
}
