/*
 * Sends the agent's debug and error lines to android.util.Log under the caller's tag; the
 * three-argument form also logs the throwable's stack trace.
 */
package com.dralatec.traceback;

import android.util.Log;

/** The agent's log lines, through android.util.Log. */
public final class LogUtils {
    public static void LogDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void LogError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void LogError(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
