/*
 * Fluent contract for assembling a download: each method takes one collaborator or data object and
 * returns a DownloadBuilder, so calls can be chained. All arguments except the tag are marked
 * @NonNull.
 */
package com.ss.android.download.api;

import android.support.annotation.NonNull;

import com.ss.android.download.api.callback.DialogFactory;
import com.ss.android.download.api.callback.DownloadStarter;
import com.ss.android.download.api.callback.DownloadStatusListener;
import com.ss.android.download.api.callback.EventLogger;
import com.ss.android.download.api.callback.JsonProvider;
import com.ss.android.download.api.callback.PermissionHandler;
import com.ss.android.download.api.model.AppDownloadInfo;
import com.ss.android.socialbase.appdownloader.notification.DownloadNotification;

public interface DownloadBuilder {
    /**
     * Despite its name, this takes the DownloadStarter that launches the download.
     */
    DownloadBuilder withDownloadInfo(@NonNull DownloadStarter starter);

    DownloadBuilder withStatusListener(@NonNull DownloadStatusListener listener);

    DownloadBuilder withEventLogger(@NonNull EventLogger logger);

    /**
     * Despite its name, this takes a PermissionHandler; the notification object goes through
     * withDownloadNotification.
     */
    DownloadBuilder withNotification(@NonNull PermissionHandler handler);

    DownloadBuilder withJsonProvider(@NonNull JsonProvider provider);

    DownloadBuilder withDialogFactory(@NonNull DialogFactory factory);

    DownloadBuilder withAppDownloadInfo(@NonNull AppDownloadInfo info);

    DownloadBuilder withDownloadNotification(@NonNull DownloadNotification notification);

    /**
     * Only this parameter has no nullability annotation.
     */
    DownloadBuilder withTag(String tag);
}
