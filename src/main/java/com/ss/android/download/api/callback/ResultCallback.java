/*
 * Reports completion with a result string on success, or a Throwable on error.
 */
package com.ss.android.download.api.callback;

public interface ResultCallback {
    void onSuccess(String result);

    void onError(Throwable error);
}
