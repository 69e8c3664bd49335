/*
 * Thin wrappers that pass tag, message and an optional throwable straight to android.util.Log at
 * debug or error level.
 */
package com.sollaza.sdk.log;

/**
 * SDK log, written to android.util.Log.
 */
public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable e) {
		android.util.Log.e(tag, msg, e);
	}
}
