package com.dralatec.traceback.integrations.unityads;

/**
 * Public entry point of the Unity Ads integration, built on {@link CompositeTracebackListener}.
 */
public final class TracebackUnityAds extends CompositeTracebackListener {

	public static final String SDK_MIN_SUPPORTED_VERSION = "2.0.0";
	public static final String SDK_MAX_SUPPORTED_VERSION = "2.2.1";

	public static final String MIN_AGENT_VERSION = "2.6.0";
	public static final String INTEGRATION_VERSION = "3.3.3";
}
