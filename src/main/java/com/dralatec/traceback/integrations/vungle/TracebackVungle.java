/*
 * Version constants for this integration: the agent version it needs and the range of SDK versions
 * it accepts, on top of the inherited VungleTracebackIntegration behaviour.
 */
package com.dralatec.traceback.integrations.vungle;

public final class TracebackVungle extends VungleTracebackIntegration {
    public static final String INTEGRATION_VERSION     = "3.5.4";
    public static final String MIN_AGENT_VERSION       = "2.6.1";
    public static final String SDK_MIN_SUPPORTED_VERSION = "4.0.0";
    public static final String SDK_MAX_SUPPORTED_VERSION = "6.2.14";
}
