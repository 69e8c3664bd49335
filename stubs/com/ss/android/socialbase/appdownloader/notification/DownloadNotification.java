/* Stand-in for the download API caller's type com.ss.android.socialbase.appdownloader.notification.DownloadNotification (empty: nothing calls into it). */
package com.ss.android.socialbase.appdownloader.notification;

public class DownloadNotification {
}
