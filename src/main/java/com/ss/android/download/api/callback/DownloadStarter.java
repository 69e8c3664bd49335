/*
 * Starts a download from a required DownloadConfig, plus an optional Context, AppDownloadBuilder
 * and DownloadListener.
 */
package com.ss.android.download.api.callback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ss.android.download.api.download.AppDownloadBuilder;
import com.ss.android.download.api.download.DownloadConfig;
import com.ss.android.download.api.download.DownloadListener;

public interface DownloadStarter {
    void startDownload(@Nullable Context context, @NonNull DownloadConfig config, @Nullable AppDownloadBuilder builder, @Nullable DownloadListener listener);

    /**
     * Takes the same arguments plus a tag string, which, unlike the others, carries no nullability
     * annotation.
     */
    void startDownloadWithTag(@Nullable Context context, @NonNull DownloadConfig config, @Nullable AppDownloadBuilder builder, @Nullable DownloadListener listener, String tag);
}
