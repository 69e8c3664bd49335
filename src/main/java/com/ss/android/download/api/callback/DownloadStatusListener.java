/*
 * Receives the non-null DownloadTask when a download starts and when it pauses.
 */
package com.ss.android.download.api.callback;

import android.support.annotation.NonNull;

import com.ss.android.download.api.model.DownloadTask;

public interface DownloadStatusListener {
    void onDownloadStarted(@NonNull DownloadTask task);

    void onDownloadPaused(@NonNull DownloadTask task);
}
