/*
 * Logs a category and label with extra values, reporting the outcome through ResultCallback.
 */
package com.ss.android.download.api.callback;

import java.util.Map;

public interface EventLogger {
    void logEvent(String category, String label, Map<String, Object> extras, ResultCallback callback);
}
