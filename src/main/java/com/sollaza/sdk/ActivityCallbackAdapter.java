package com.sollaza.sdk;

/**
 * Activity events that ASCSDK hands on to the plugins registered with setActivityCallback.
 * Each defaults to a no-op, so a plugin overrides only what it needs.
 */
public class ActivityCallbackAdapter {

	public void onDestroy() {}
}
